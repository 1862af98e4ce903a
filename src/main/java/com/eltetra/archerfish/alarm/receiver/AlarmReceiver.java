/*
 * Declares a broadcast receiver that only logs a banner and the incoming intent's action, then
 * returns without acting on the intent.
 */
package com.eltetra.archerfish.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltetra.archerfish.common.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    // ===========================================================
    // Constants
    // ===========================================================


    private static final Logger logger = new Logger("AlarmReceiver", false);

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onReceive(Context context, Intent intent) {

        logger.i("=====AlarmReceiver====");
        // An intent with no action gives null from getAction, which string concatenation prints as
        // "null" instead of throwing.
        logger.i("alarm receiver: "+intent.getAction());
    }
}
