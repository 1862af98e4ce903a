package com.eltetra.archerfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.eltetra.apprtc.XmppService;
import com.eltetra.apprtc.data.repository.XmppStateRepository;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.login.EmailLoginFragment;
import com.eltetra.archerfish.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** Starts the XMPP service the app asked for (its next start request), as Android would, and waits until it has logged in. */
    public static ServiceController<XmppService> xmpp() {
        XmppStateRepository.INSTANCE.updateConnectionState(7); // a new process: no login left over from an earlier test
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!XmppService.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<XmppService> xmpp = Robolectric.buildService(XmppService.class, start).create().startCommand(0, 1);
        Screen.idleUntil(XmppStateRepository.INSTANCE::isLoggedIn);
        return xmpp;
    }

    /** Each Home screen that as() started, with the screens open over it. */
    private static final Map<ActivityController<HomeActivity>, List<Activity>> over = new HashMap<>();

    /** Logs in and returns the started Home screen. While another screen is open over it, Home is paused and
     *  stopped; once all of them have finished, it starts and resumes again (Screen.idleUntil looks), as Android does. */
    public static HomeActivity as(String email, String password) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent(email, password)).setup();
        List<Activity> screens = new ArrayList<>();
        over.put(home, screens);
        home.get().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                if (a instanceof HomeActivity || home.get().isFinishing()) return;
                screens.add(a);
                if (home.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) home.pause().stop();
            }

            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        return home.get();
    }

    /** Brings back each Home screen whose screens over it have all finished. */
    static void uncover() {
        over.keySet().removeIf(home -> home.get().getApplication() != RuntimeEnvironment.getApplication());
        over.forEach((home, screens) -> {
            screens.removeIf(Activity::isFinishing);
            if (screens.isEmpty() && !home.get().isFinishing()
                    && home.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED) home.restart().resume();
        });
    }
}
