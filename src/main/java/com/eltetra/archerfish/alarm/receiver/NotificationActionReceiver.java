/*
 * Declares a broadcast receiver that reads the incoming intent's action and logs it, and does
 * nothing else.
 */
package com.eltetra.archerfish.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltetra.archerfish.common.Logger;

/**
 * Its logger is an instance field tagged with the runtime class's simple name, so a subclass would
 * log under its own name.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    // ===========================================================
    // Fields
    // ===========================================================
    private Logger logger = new Logger(getClass().getSimpleName(),false);

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        logger.i("NotificationActionReceiver======"+action);
    }
}
