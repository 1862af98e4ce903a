// Stand-in for the QN scale SDK, which is not served: the tape ruler link; it runs the link of ScaleBleService.
package com.qingniu.tape.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.tape.model.TapeUser;

public class TapeBleService {
    public static void start(Context context, TapeUser user) {
        BleScale scale = new BleScale();
        scale.setMac(user.getMac());
        ScaleBleService.start(context, scale, new BleUser());
    }

    public static void stop(Context context) {
        ScaleBleService.stop(context);
    }
}
