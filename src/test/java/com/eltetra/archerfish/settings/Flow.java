package com.eltetra.archerfish.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Steps the settings tests share: follow the screen the app starts, and a fresh account of the test's own. */
final class Flow {
    private Flow() {}

    /** Starts (as Android would) the activity that `from` started last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Screen.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("started " + i + ", not " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Hands the result `child` finished with back to `parent`, as Android does for startActivityForResult. */
    static void back(Activity child, Activity parent) {
        Screen.idleUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screen.idleUntil(() -> true);
    }

    /** The window (activity or dialog) on top that holds this view id. */
    static <V extends android.view.View> V onScreen(int id) {
        @SuppressWarnings("unchecked") V found = (V) Screen.view(id);
        if (found == null) throw new AssertionError("not on screen: id " + id + " " + Screen.texts());
        return found;
    }

    /** The launcher screen, as the app starts (it fills the district table). */
    static void start() {
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        Activity splash = Robolectric.buildActivity(com.eltetra.archerfish.ui.SplashActivity.class, launcher).setup().get();
        Screen.idleUntil(() -> splash.findViewById(R.id.login_button).isShown()
                && com.eltetra.archerfish.data.source.DistrictSource.getInstance().count() > 0);
    }

    /** The stand-in's account row for this e-mail. */
    static JsonObject user(String email) {
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : Backend.get().table("user").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has("email") && email.equals(u.get("email").getAsString())) return u;
        }
        throw new AssertionError("no account " + email);
    }

    /** Home → app menu → Settings. */
    static com.eltetra.archerfish.ui.settings.SettingsActivity settings(Activity home) {
        home.findViewById(R.id.app_menu_btn).performClick();
        return next(home, com.eltetra.archerfish.ui.settings.SettingsActivity.class);
    }


    /** Signs up a new patient through the stand-in's sign-up API (code read from its state). */
    static void newAccount(String email, String password) {
        post("verification", "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        String code = Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        b.addProperty("password", password);
        b.addProperty("code", code);
        b.addProperty("firstname", "Carl");
        b.addProperty("lastname", "Stone");
        b.addProperty("gender", "M");
        b.addProperty("dob", "1970-01-15");
        post("patient/signup", b.toString());
    }

    /** HTTP status of a login at the stand-in with these credentials. */
    static int loginStatus(String email, String password) {
        return send("patient/auth", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").statusCode();
    }

    private static void post(String path, String json) {
        HttpResponse<String> r = send(path, json);
        if (r.statusCode() != 200) throw new AssertionError(path + ": " + r.body());
    }

    private static HttpResponse<String> send(String path, String json) {
        try {
            return HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                            URI.create(Backend.get().url() + "/v1/" + path))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
