package com.eltetra.archerfish.ui;

import com.eltetra.archerfish.otto.OttoConfig;

import java.lang.reflect.Field;

/**
 * The app's own Application for the tests (robolectric.properties names it): all tests run in one JVM, so the
 * process-wide event bus is emptied first, as a new process has it; else screens left open by an earlier test
 * would still get this test's events. No sync runs yet in a new process either.
 */
public class TestChronicApplication extends ChronicApplication {
    @Override
    public void onCreate() {
        try {
            Field bus = OttoConfig.class.getDeclaredField("config");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        isSyncing = false;
        super.onCreate();
    }
}
