package com.eltetra.archerfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, runs the app under
 * Robolectric from its launcher intent as Android would, and prints what each screen shows.
 * -Dtaps=id1,id2 taps those views in turn (as a user would) and prints the screen after each;
 * -Dpng=file.png saves the last screen's window as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Backend.get().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        Screen.idleUntil(() -> true);
        Thread.sleep(1000);
        print(activity.getClass().getSimpleName());
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isEmpty()) continue;
            Activity current = activity;
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), shadowOf(activity).getNextStartedActivity()).setup().get();
                activity = current;
            }
            View v = findView(id);
            if (v == null) throw new AssertionError("no view " + id + " on screen");
            v.performClick();
            Screen.idleUntil(() -> true);
            print("after tapping " + id);
        }
        String png = System.getProperty("png");
        if (png != null) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        }
    }

    private static View findView(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", "com.eltetra.archerfish");
        View found = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() ? root.findViewById(id) : null;
            if (v != null) found = v;
        }
        return found;
    }

    private static void print(String title) {
        System.out.println("==== " + title);
        for (String t : Screen.texts()) System.out.println("  " + t);
    }
}
