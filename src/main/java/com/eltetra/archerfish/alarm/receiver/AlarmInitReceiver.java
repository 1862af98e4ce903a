/*
 * Declares a broadcast receiver whose onReceive body is empty, so any intent delivered to it
 * returns at once with no effect.
 */
package com.eltetra.archerfish.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltetra.archerfish.common.Logger;

/**
 * The logger is static with a fixed tag, so every instance shares one.
 */
public class AlarmInitReceiver extends BroadcastReceiver {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final Logger logger = new Logger("AlarmInitReceiver", false);

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
