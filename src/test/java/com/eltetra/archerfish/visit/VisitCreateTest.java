package com.eltetra.archerfish.visit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitCreateTest {

    static Activity next(Activity from) {
        Screen.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void createVisitInSixSteps() {
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");
        ((android.widget.TabHost) home.findViewById(R.id.tab_host)).setCurrentTab(3);
        Screen.idleUntil(() -> home.findViewById(R.id.visit_new_button) != null);
        System.out.println("SCREEN " + Screen.texts());
        home.findViewById(R.id.visit_new_button).performClick();
        Activity tip = next(home);
        System.out.println("SCREEN " + Screen.texts());
        tip.findViewById(R.id.continue_btn).performClick();
        Activity doctors = next(tip);
        System.out.println("SCREEN " + Screen.texts());
    }
}
