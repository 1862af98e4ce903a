package com.eltetra.archerfish.login;

import static com.eltetra.archerfish.login.Steps.sentCode;
import static com.eltetra.archerfish.login.Steps.next;
import static com.eltetra.archerfish.login.Steps.tab;
import static com.eltetra.archerfish.login.Steps.text;
import static com.eltetra.archerfish.login.Steps.tip;
import static com.eltetra.archerfish.login.Steps.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.EmailLoginFragment;
import com.eltetra.archerfish.ui.login.ForgetPwd2Activity;
import com.eltetra.archerfish.ui.login.ForgetPwdActivity;
import com.eltetra.archerfish.ui.login.LoginActivity;
import com.eltetra.archerfish.ui.signup.RegisterStep2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Forgot password — a code to the phone (read from the stand-in, which keeps it instead of texting it), a new password, log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void freshCooldown() {
        Steps.freshCooldown();
    }

    @Test
    public void phoneCodeThenNewPasswordLogsIn() {
        Steps.newPatient("forgot@example.com", "5550777", "Forgot123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tab(login, EmailLoginFragment.class).findViewById(R.id.forgot_password_button).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        View f = forget.getWindow().getDecorView();
        f.findViewById(R.id.phone_tab_text_view).performClick();
        type(f, R.id.phone_edit_text, "5550777"); // dial code +1 is preset
        f.findViewById(R.id.next_button).performClick();
        RegisterStep2Activity step2 = next(forget, RegisterStep2Activity.class);
        View s = step2.getWindow().getDecorView();
        type(s, R.id.verify_code, sentCode("forgotpassword:+1 5550777"));
        Screen.tap(s.findViewById(R.id.verify_btn));
        ForgetPwd2Activity reset = next(step2, ForgetPwd2Activity.class);
        View r = reset.getWindow().getDecorView();
        type(r, R.id.new_password_edit_text, "Renewed456");
        type(r, R.id.confirm_password_edit_text, "Renewed456");
        Screen.tap(r.findViewById(R.id.submit_button));
        Screen.idleUntil(() -> Screen.texts().contains(text(R.string.pwd_modify_success)));

        // The new password logs in: the login screen opens Home.
        assertEquals(HomeActivity.class.getName(),
                LoggedIn.homeIntent("forgot@example.com", "Renewed456").getComponent().getClassName());
    }

    @Test
    public void unknownAddressAndPasswordRules() {
        View f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get().getWindow().getDecorView();
        f.findViewById(R.id.next_button).performClick();
        assertEquals(text(R.string.email_is_empty), tip(f));
        type(f, R.id.email_edit_text, "nobody@example.com");
        f.findViewById(R.id.next_button).performClick();
        Screen.idleUntil(() -> tip(f) != null);
        assertEquals(text(R.string.email_not_exists), tip(f));

        Intent withCode = new Intent(f.getContext(), ForgetPwd2Activity.class)
                .putExtra("com.eltetra.archerfish.EXTRA_EMAIL", "alice@example.com")
                .putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", "000000");
        View r = Robolectric.buildActivity(ForgetPwd2Activity.class, withCode).setup().get().getWindow().getDecorView();
        type(r, R.id.new_password_edit_text, "Short12");
        type(r, R.id.confirm_password_edit_text, "Short12");
        r.findViewById(R.id.submit_button).performClick();
        assertEquals(text(R.string.pwd_min_length), tip(r));
        type(r, R.id.confirm_password_edit_text, "Renewed457");
        r.findViewById(R.id.submit_button).performClick();
        assertEquals(text(R.string.new_pwd_confirm_pwd_not_equals), tip(r));
        type(r, R.id.new_password_edit_text, "Renewed457");
        r.findViewById(R.id.submit_button).performClick();
        Screen.idleUntil(() -> tip(r) != null);
        assertEquals(text(R.string.invalid_email_or_code), tip(r)); // no code was sent for alice: the server refuses
    }
}
