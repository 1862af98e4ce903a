package com.eltetra.archerfish.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.service.NiubiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import logging.AppLogger;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    /** The app starts its keep-alive service, which re-arms itself when the task is swiped away. */
    @Test
    public void keepAliveServiceStartsAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NiubiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        NiubiService service = Robolectric.setupService(NiubiService.class);
        service.onTaskRemoved(new Intent());
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent again = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NiubiService.class.getName(), again.getComponent().getClassName());
    }

    /** What the app logs through its logger is written to its log files, at error priority with its tag. */
    @Test
    public void fileHoldsWhatTheAppLogs() throws Exception {
        AppLogger.INSTANCE.logMessage("reading saved", "sync");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Screen.idleUntil(() -> lineWith(dir, "reading saved") != null);
        String line = lineWith(dir, "reading saved");
        assertTrue(line, line.matches(".* E/.* \\[sync\\]: \\(\\w+\\.java:\\d+\\)\\.\\w+:  reading saved"));
    }

    private static String lineWith(File dir, String text) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            try {
                String found = null;
                if (f.isDirectory()) found = lineWith(f, text);
                else for (String line : Files.readAllLines(f.toPath())) if (line.contains(text)) found = line;
                if (found != null) return found;
            } catch (Exception e) {
                // a file still being written is read on the next round
            }
        }
        return null;
    }
}
