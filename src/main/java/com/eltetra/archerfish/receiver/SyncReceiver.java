package com.eltetra.archerfish.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.ui.ChronicApplication;

/**
 * Target of HomeActivity's sync alarm: queues a SyncJobNew and sets the alarm again one minute
 * ahead (same request code and intent as HomeActivity.setSyncAlarm, so its cancel still applies).
 */
public class SyncReceiver extends BroadcastReceiver {

    private static final Logger logger = new Logger("SyncReceiver", false);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.i("sync alarm");
        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1000, new Intent(context, SyncReceiver.class),
                PendingIntent.FLAG_MUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, pi);
    }
}
