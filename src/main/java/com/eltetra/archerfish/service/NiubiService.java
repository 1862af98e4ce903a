package com.eltetra.archerfish.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.eltetra.archerfish.common.Logger;

public class NiubiService extends Service {

    private Logger logger = new Logger(this.getClass().getSimpleName(), false);

    public NiubiService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.i("NiubiService===onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.i("NiubiService===onStartCommand");
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.i("NiubiService===onDestroy");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        logger.i("NiubiService===onTaskRemoved");
        // When the app's task is swiped away, an alarm is scheduled to start this service again.
        AlarmManager am = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
        Intent intent = new Intent(this, NiubiService.class);
        intent.setComponent(new ComponentName("com.eltetra.archerfish", "com.eltetra.archerfish.service.NiubiService"));
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android S a mutability flag must be given explicitly. Request code 22 together
            // with this intent identifies the PendingIntent.
            pi = PendingIntent.getService(this, 22, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getService(this, 22, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Exact and allowed while idle, so it can fire under Doze.
        am.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                2000L,
                pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }
}
