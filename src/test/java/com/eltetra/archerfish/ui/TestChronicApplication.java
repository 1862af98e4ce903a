package com.eltetra.archerfish.ui;

import java.lang.reflect.Field;

/**
 * The app's own Application for the tests (robolectric.properties names it): all tests run in one JVM, so the
 * process-wide event bus, local broadcasts and snackbar queue are emptied first, as a new process has them; else
 * screens left open by an earlier test would still get this test's events, and its last snackbar would hold back
 * this test's. The FileProvider forgets the folders of an earlier test (each test has its own). No sync or message
 * pull runs yet in a new process either.
 */
public class TestChronicApplication extends ChronicApplication {
    @Override
    public void onCreate() {
        try {
            // a message pull of the earlier test's app ends before this app is made (made during it, it failed there and
            // left the pull marked running, so this app's pulls never ran)
            Field running = Class.forName("com.eltetra.archerfish.job.GetMessageJob").getDeclaredField("isRunning");
            running.setAccessible(true);
            for (long end = System.currentTimeMillis() + 5_000; running.getBoolean(null) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            running.setBoolean(null, false);
            for (String[] single : new String[][]{{"com.eltetra.archerfish.otto.OttoConfig", "config"},
                    {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                    {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}}) {
                Field f = Class.forName(single[0]).getDeclaredField(single[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        isSyncing = false;
        super.onCreate();
    }
}
