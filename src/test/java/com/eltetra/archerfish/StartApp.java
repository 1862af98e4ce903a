package com.eltetra.archerfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, runs the app under
 * Robolectric from its launcher intent as Android would, and prints what each screen shows.
 * -Dtaps=id1,id2=text taps the view id1, types text into id2, in turn (as a user would), following the screens
 * they open, and prints the screen after each;
 * -Dpng=file.png saves the last screen's window, with the dialogs and popups over it, as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Backend.get().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        current = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        Activity activity = current.get();
        settle(activity);
        print(activity.getClass().getSimpleName());
        for (String entry : System.getProperty("taps", "").split(",")) {
            if (entry.isEmpty()) continue;
            activity = follow(activity);
            String id = entry.contains("=") ? entry.substring(0, entry.indexOf('=')) : entry;
            View v = findView(id);
            if (v == null) throw new AssertionError("no view " + id + " on screen");
            v.performClick();
            if (entry.contains("=")) ((TextView) v).setText(entry.substring(id.length() + 1));
            settle(activity);
            print((entry.contains("=") ? "after typing into " : "after tapping ") + id);
        }
        Activity last = activity;
        activity = follow(activity);
        if (activity != last) {
            settle(activity);
            print(activity.getClass().getSimpleName());
        }
        String png = System.getProperty("png");
        if (png != null) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // the screen, then the dialogs and popups over it, each where it lies
            for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                if (!window.isShown()) continue;
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        }
    }

    private static ActivityController<? extends Activity> current;

    /** Starts (as Android would) the screens that `activity` started, stopping the one it covers, and returns the last. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(the system is asked: " + next.getAction() + ")");
                continue;
            }
            ActivityController<? extends Activity> covered = current;
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            covered.pause().stop();
            covered.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            if (covered.get().isFinishing()) covered.destroy();
            activity = current.get();
            settle(activity);
        }
        return activity;
    }

    /** Lets the app work until it starts another screen, or its screen stays the same for 1.5 s with no loading
     *  dialog up (at most 20 s). */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000, still = System.currentTimeMillis();
        java.util.List<String> seen = null;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - still < 1500
                && shadowOf(activity).peekNextStartedActivity() == null) {
            Screen.idleUntil(() -> true);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (!Screen.texts().equals(seen) || dialog instanceof LoadingDialog && dialog.isShowing()) {
                seen = Screen.texts();
                still = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
    }

    private static View findView(String idName) {
        return Screen.view(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", "com.eltetra.archerfish"));
    }

    private static void print(String title) {
        System.out.println("==== " + title);
        for (String t : Screen.texts()) System.out.println("  " + t);
    }
}
