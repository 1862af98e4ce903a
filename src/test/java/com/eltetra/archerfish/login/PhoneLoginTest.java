package com.eltetra.archerfish.login;

import static com.eltetra.archerfish.login.Steps.next;
import static com.eltetra.archerfish.login.Steps.tab;
import static com.eltetra.archerfish.login.Steps.text;
import static com.eltetra.archerfish.login.Steps.tip;
import static com.eltetra.archerfish.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.LoginActivity;
import com.eltetra.archerfish.ui.login.PhoneLoginFragment;
import com.eltetra.archerfish.ui.signup.CountryCodeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Log in by phone, the dial code chosen in the country-code picker (districts imported at the start). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneLoginWithPickedDialCodeReachesHome() {
        LoginActivity login = (LoginActivity) Steps.fromLauncher(R.id.login_button);
        ((TabLayout) login.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        Screen.frames(login.getWindow().getDecorView(), 500); // the pager scrolls to the phone tab
        View form = tab(login, PhoneLoginFragment.class);
        type(form, R.id.username_edit_text, "5550103");
        type(form, R.id.password_edit_text, "Alice123");
        form.findViewById(R.id.login_button).performClick();
        Screen.idleUntil(() -> tip(form) != null);
        assertEquals(text(R.string.email_or_memberid_or_pwd_error), tip(form)); // no dial code chosen: sent as +86

        form.findViewById(R.id.country_code_edit_text).performClick();
        Intent pick = shadowOf(login).peekNextStartedActivityForResult().intent;
        CountryCodeActivity picker = next(login, CountryCodeActivity.class);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        View row;
        while ((row = rowWith(list, "United States")) == null) {
            list.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("+1", ((TextView) row.findViewById(R.id.code_text_view)).getText().toString());
        Screen.tap(row);
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+1", ((TextView) form.findViewById(R.id.country_code_edit_text)).getText().toString());

        Screen.tap(form.findViewById(R.id.login_button));
        next(login, HomeActivity.class);
    }

    private static View rowWith(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title_text_view)).getText().toString())) return row;
        }
        return null;
    }
}
