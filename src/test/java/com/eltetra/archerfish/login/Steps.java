package com.eltetra.archerfish.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.SplashActivity;
import com.eltetra.archerfish.ui.signup.RegisterStep2Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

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
        Screen.idleUntil(() -> Screen.view(R.id.checkbox) != null);
        Screen.tap(Screen.view(R.id.checkbox));
        Screen.tap(Screen.view(R.id.continue_button));
        Screen.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    static Activity start(Intent intent) {
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(
                    intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            controllers.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until an activity of class `cls` is started (from `from`) and starts it; a `from` that finished is taken down. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        Screen.idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        ActivityController<? extends Activity> c = controllers.remove(from);
        if (c != null && from.isFinishing()) c.pause().stop().destroy();
        return (T) start(found[0]);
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

    /** What the screen's error tip (an ErrorTipView) says, or null when it is hidden. */
    static String tip(View form) {
        View v = form.findViewById(R.id.error_tip);
        if (!(v instanceof TextView)) v = ((android.view.ViewGroup) v).getChildAt(1);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Each test is a fresh start of the app: the code screen's cooldown (a static, shared by every instance) starts at 0. */
    static void freshCooldown() {
        try {
            java.lang.reflect.Field f = RegisterStep2Activity.class.getDeclaredField("remainingTime");
            f.setAccessible(true);
            f.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last verification code the stand-in "sent" for this flow and address (it keeps it instead of mailing it). */
    static String code(String key) {
        Screen.idleUntil(() -> Backend.get().table("code").has(key));
        return Backend.get().table("code").getAsJsonObject(key).get("code").getAsString();
    }

    /** The code that the verification screen has just had sent (it says so), once its sending is over. */
    static String sentCode(String key) {
        Screen.idleUntil(() -> Screen.texts().contains(text(R.string.sended_verify_code)));
        return code(key);
    }

    /** An account of the test's own (e-mail and phone +1 number), made through the stand-in's sign-up API. */
    static void newPatient(String email, String number, String password) {
        String id = "\"email\":\"" + email + "\",\"mobile\":{\"dial_code\":\"+1\",\"number\":\"" + number + "\"}";
        post("verification", "{" + id + ",\"type\":\"signup\"}");
        post("patient/signup", "{" + id + ",\"code\":\"" + code("signup:" + email) + "\",\"password\":\"" + password
                + "\",\"firstname\":\"Dana\",\"lastname\":\"White\"}");
    }

    private static void post(String path, String body) {
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                    Backend.get().url() + "/v1/" + path)).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() != 200) throw new AssertionError(path + ": " + r.body());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
