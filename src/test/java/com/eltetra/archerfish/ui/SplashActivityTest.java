package com.eltetra.archerfish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.DistrictSource;
import com.eltetra.archerfish.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenConsentThenLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        View loginButton = splash.findViewById(R.id.login_button);
        Screen.idleUntil(() -> loginButton.isShown());
        assertTrue(DistrictSource.getInstance().count() > 0);

        loginButton.performClick();
        Screen.idleUntil(() -> Screen.texts().contains(splash.getString(R.string.medical_disclaimer)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        CheckBox agree = null;
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.findViewById(R.id.checkbox) != null) agree = v.findViewById(R.id.checkbox);
        }
        Screen.tap(agree);
        Screen.tap(agree.getRootView().findViewById(R.id.continue_button));
        Screen.idleUntil(() -> true);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
