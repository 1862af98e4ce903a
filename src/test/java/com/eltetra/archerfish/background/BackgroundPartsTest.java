package com.eltetra.archerfish.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.alarm.AlarmConstants;
import com.eltetra.archerfish.alarm.receiver.AlarmInitReceiver;
import com.eltetra.archerfish.alarm.receiver.AlarmReceiver;
import com.eltetra.archerfish.alarm.receiver.NotificationActionReceiver;
import com.eltetra.archerfish.service.NiubiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import logging.AppLogger;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    /** J36: the app starts its keep-alive service, which re-arms itself when the task is swiped away. */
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

    /** J32: each reminder action reaches the receiver the code has for it. */
    @Test
    public void reminderActionsReachTheirReceivers() {
        assertEquals(AlarmInitReceiver.class.getName(), receiverOf(AlarmConstants.ACTION_ALARM_INIT));
        assertEquals(AlarmReceiver.class.getName(), receiverOf(AlarmConstants.ACTION_ALARM_RECEIVER));
        assertEquals(NotificationActionReceiver.class.getName(), receiverOf(AlarmConstants.ACTION_SNOOZE));
        assertEquals(NotificationActionReceiver.class.getName(), receiverOf(AlarmConstants.ACTION_ALARM_KILL));
        assertEquals(NotificationActionReceiver.class.getName(), receiverOf(AlarmConstants.ACTION_NOTIFICATION));
    }

    /** J35: what the app logs through its logger is written to its log files. */
    @Test
    public void logLinesAreWrittenToFile() throws Exception {
        AppLogger.INSTANCE.logMessage("reading saved", "sync");
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Screen.idleUntil(() -> contains(dir, "reading saved"));
    }

    private static String receiverOf(String action) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(action, 1, found.size());
        return found.get(0).activityInfo.name;
    }

    private static boolean contains(File dir, String text) {
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File f : files) {
            try {
                if (f.isDirectory() ? contains(f, text) : new String(Files.readAllBytes(f.toPath())).contains(text)) return true;
            } catch (Exception e) {
                // a file still being written is read on the next round
            }
        }
        return false;
    }
}
