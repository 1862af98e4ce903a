package com.eltetra.archerfish.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.SplashActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** What a user does on the login and sign-up screens, and what the test reads off the server stand-in. */
final class Steps {
    private Steps() {}

    /** From the launcher: splash, taps Login or Register (button), agrees to the disclaimer; returns the screen opened. */
    static Activity fromLauncher(int button) {
        Backend.get();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        View b = splash.findViewById(button);
        Screen.idleUntil(b::isShown);
        b.performClick();
        Screen.idleUntil(() -> find(R.id.checkbox) != null);
        ((TextView) find(R.id.checkbox)).performClick();
        find(R.id.continue_button).performClick();
        Screen.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until `from` starts an activity of class `cls`, and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Screen.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (T) start(intent);
    }

    /** The view with this id in the fragment of class `cls` (a tab of a pager). */
    static View tab(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps the field, then types into it. */
    static void type(View form, int id, String text) {
        TextView field = form.findViewById(id);
        field.performClick();
        field.setText(text);
    }

    /** Taps and lets the app's work run until the condition holds. */
    static void tap(View form, int id) {
        form.findViewById(id).performClick();
        Screen.idleUntil(() -> true);
    }

    /** What the screen's error tip (an ErrorTipView) says, or null when it is hidden. */
    static String tip(View form) {
        View v = form.findViewById(R.id.error_tip);
        if (!(v instanceof TextView)) v = ((android.view.ViewGroup) v).getChildAt(1);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static View find(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() ? root.findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The last verification code the stand-in "sent" for this flow and address (it keeps it instead of mailing it). */
    static String code(String key) {
        Screen.idleUntil(() -> Backend.get().table("code").has(key));
        return Backend.get().table("code").getAsJsonObject(key).get("code").getAsString();
    }

    /** An account of the test's own, made through the stand-in's sign-up API (as another phone would). */
    static void newPatient(JsonObject id, String password) {
        JsonObject b = id.deepCopy();
        b.addProperty("type", "signup");
        post("verification", b);
        String who = id.has("email") ? "signup:" + id.get("email").getAsString()
                : "signup:" + id.getAsJsonObject("mobile").get("dial_code").getAsString() + " "
                + id.getAsJsonObject("mobile").get("number").getAsString();
        b.addProperty("code", code(who));
        b.addProperty("password", password);
        b.addProperty("firstname", "Dana");
        b.addProperty("lastname", "White");
        post("patient/signup", b);
    }

    private static void post(String path, JsonObject body) {
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                    Backend.get().url() + "/v1/" + path)).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() != 200) throw new AssertionError(path + ": " + r.body());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
