// Stand-in for the QN scale SDK, which is not served: the link service for newer Wi-Fi/BLE scales. It runs the same link as
// ScaleBleService; scale-side user management is not offered by this stand-in (those calls answer false).
package com.qingniu.scale.wsp.ble;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

import java.util.List;

public class ScaleNewWspService {
    public static void start(Context context, BleScale scale, BleUser user) {
        ScaleBleService.start(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleBleService.stop(context);
    }

    public static boolean deleteUser(Context context, List<Integer> indexes) {
        return false;
    }

    public static boolean identifyWeight(Context context, double weight) {
        return false;
    }

}
