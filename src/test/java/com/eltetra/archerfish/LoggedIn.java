package com.eltetra.archerfish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.EmailLoginFragment;
import com.eltetra.archerfish.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Logs in through the app's own login screen (e-mail tab) and returns the Home screen it opens. */
public final class LoggedIn {
    private LoggedIn() {}

    /** The login chain up to the Home intent; returns that intent (not yet started). */
    public static Intent homeIntent(String email, String password) {
        Backend.get();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmailLoginFragment) form = f.getView();
        }
        while (shadowOf(login).getNextStartedActivity() != null) ; // what earlier screens started
        form.findViewById(R.id.username_edit_text).performClick();
        ((EditText) form.findViewById(R.id.username_edit_text)).setText(email);
        form.findViewById(R.id.password_edit_text).performClick();
        ((EditText) form.findViewById(R.id.password_edit_text)).setText(password);
        form.findViewById(R.id.login_button).performClick();
        Screen.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        if (!HomeActivity.class.getName().equals(home.getComponent().getClassName())) {
            throw new AssertionError("login did not reach Home: " + home + " " + Screen.texts());
        }
        controller.pause().stop().destroy(); // it finished itself, as Android then takes it down
        return home;
    }

    /** Logs in and returns the started Home screen. */
    public static HomeActivity as(String email, String password) {
        return Robolectric.buildActivity(HomeActivity.class, homeIntent(email, password)).setup().get();
    }
}
