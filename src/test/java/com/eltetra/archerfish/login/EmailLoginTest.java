package com.eltetra.archerfish.login;

import static com.eltetra.archerfish.login.Steps.next;
import static com.eltetra.archerfish.login.Steps.tab;
import static com.eltetra.archerfish.login.Steps.text;
import static com.eltetra.archerfish.login.Steps.tip;
import static com.eltetra.archerfish.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.apprtc.XmppService;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.EmailLoginFragment;
import com.eltetra.archerfish.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in by e-mail or member id, the post-login chain, Home, XMPP, the remembered (masked) login name. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Test
    public void memberIdLoginReachesHomeAndIsRememberedMasked() {
        LoginActivity login = (LoginActivity) Steps.fromLauncher(R.id.login_button);
        View form = tab(login, EmailLoginFragment.class);
        type(form, R.id.username_edit_text, "P1003");
        type(form, R.id.password_edit_text, "Alice123");
        form.findViewById(R.id.remember_username_check_box).performClick();
        Screen.tap(form.findViewById(R.id.login_button));
        HomeActivity home = next(login, HomeActivity.class);

        ChronicApplication app = ChronicApplication.getInstance();
        assertTrue(Backend.get().table("token").has(app.getAppToken()));
        assertEquals("1003", ProfileHelper.getProfile().user_id);
        assertTrue(started(app, XmppService.class));
        assertTrue(home.getWindow().getDecorView().isShown());

        // The next login screen shows the remembered name masked; the password alone logs in again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form2 = tab(again, EmailLoginFragment.class);
        assertEquals("P1******03", ((TextView) form2.findViewById(R.id.username_edit_text)).getText().toString());
        type(form2, R.id.password_edit_text, "Alice123");
        form2.findViewById(R.id.login_button).performClick();
        next(again, HomeActivity.class);
    }

    @Test
    public void syncEndingWhileTheScreenIsInTheBackgroundStillOpensHome() {
        Backend.get();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        View form = tab(login, EmailLoginFragment.class);
        type(form, R.id.username_edit_text, "alice@example.com");
        type(form, R.id.password_edit_text, "Alice123");
        form.findViewById(R.id.login_button).performClick();
        // the user switches to another app while the login runs
        screen.pause().stop();
        next(login, HomeActivity.class);
    }

    private static boolean started(ChronicApplication app, Class<?> service) {
        for (android.content.Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void screenChecksAndServerRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = tab(login, EmailLoginFragment.class);

        form.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.fill_email), tip(form));
        type(form, R.id.username_edit_text, "alice@example");
        type(form, R.id.password_edit_text, "Alice123");
        form.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.email_pattern), tip(form));
        type(form, R.id.username_edit_text, "alice@example.com");
        type(form, R.id.password_edit_text, "Alice12");
        form.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.wrong_pwd), tip(form));

        // A wrong password: the server refuses it (100002) and the screen says so.
        type(form, R.id.password_edit_text, "Alice999");
        form.findViewById(R.id.login_button).performClick();
        Screen.idleUntil(() -> tip(form) != null);
        assertEquals(text(R.string.email_or_memberid_or_pwd_error), tip(form));

        // Staff accounts are turned away after the profile arrives; their session is ended at the server.
        type(form, R.id.username_edit_text, "dr.lee@example.com");
        type(form, R.id.password_edit_text, "Doctor123");
        form.findViewById(R.id.login_button).performClick();
        Screen.idleUntil(() -> text(R.string.login_with_patient).equals(ShadowToast.getTextOfLatestToast()));
        Screen.idleUntil(() -> ChronicApplication.getInstance().getAppToken().isEmpty());
        assertNull(ProfileHelper.getProfile());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
