package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.settings.ChangePwdActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static void fill(ChangePwdActivity a, String old, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.old_pwd_et)).setText(old);
        ((EditText) a.findViewById(R.id.new_password_edit_text)).setText(pwd);
        ((EditText) a.findViewById(R.id.confirm_password_edit_text)).setText(confirm);
        a.findViewById(R.id.done_btn).performClick();
    }

    @Test
    public void newPasswordReplacesTheOld() {
        Flow.newAccount("pwd.change@example.com", "First123");
        SettingsActivity settings = Flow.settings(LoggedIn.as("pwd.change@example.com", "First123"));
        settings.findViewById(R.id.reset_pwd_layout).performClick();
        ChangePwdActivity screen = Flow.next(settings, ChangePwdActivity.class);

        fill(screen, "First123", "Second123", "Second123");
        Screen.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());

        assertEquals(401, Flow.loginStatus("pwd.change@example.com", "First123"));
        LoggedIn.homeIntent("pwd.change@example.com", "Second123");
    }

    @Test
    public void screenChecksAndServerRefusal() {
        Flow.newAccount("pwd.wrong@example.com", "First123");
        SettingsActivity settings = Flow.settings(LoggedIn.as("pwd.wrong@example.com", "First123"));
        settings.findViewById(R.id.reset_pwd_layout).performClick();
        ChangePwdActivity screen = Flow.next(settings, ChangePwdActivity.class);

        fill(screen, "First123", "", "Second123");
        assertTrue(Screen.texts().contains(screen.getString(R.string.fill_passowrd)));
        fill(screen, "First123", "Second123", "Second124");
        assertTrue(Screen.texts().contains(screen.getString(R.string.new_pwd_confirm_pwd_not_equals)));
        assertTrue(!Screen.texts().contains(screen.getString(R.string.fill_passowrd)));
        fill(screen, "Wrong123", "Second123", "Second123");
        Screen.idleUntil(() -> Screen.texts().contains(screen.getString(R.string.old_pwd_error)));
        assertEquals(200, Flow.loginStatus("pwd.wrong@example.com", "First123"));
    }
}
