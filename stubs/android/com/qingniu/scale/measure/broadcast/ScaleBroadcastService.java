// Stand-in for the QN scale SDK, which is not served: the service for scales that only advertise their readings.
// This stand-in runs the connected link of ScaleBleService instead.
package com.qingniu.scale.measure.broadcast;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

public class ScaleBroadcastService {
    public static void start(Context context, BleScale scale, BleUser user, boolean notCheckGPS) {
        ScaleBleService.start(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleBleService.stop(context);
    }
}
