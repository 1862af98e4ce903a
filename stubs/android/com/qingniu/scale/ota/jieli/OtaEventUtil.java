// Stand-in for the QN scale SDK, which is not served: firmware update state. No update runs in this stand-in.
package com.qingniu.scale.ota.jieli;

import com.qingniu.scale.model.BleScale;

public class OtaEventUtil {
    public static boolean isInOta;

    public static void onOtaFail(BleScale scale) {
        isInOta = false;
    }
}
