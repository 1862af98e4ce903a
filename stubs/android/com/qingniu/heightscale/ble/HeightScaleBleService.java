// Stand-in for the QN scale SDK, which is not served: the height-and-weight station link. It runs the link of
// ScaleBleService; the station's Wi-Fi and settings commands are not offered here (they answer false).
package com.qingniu.heightscale.ble;

import android.content.Context;

import com.qingniu.heightscale.model.HeightDeviceInfo;
import com.qingniu.heightscale.model.HeightScaleWiFIInfo;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

public class HeightScaleBleService {
    public interface ResultCallback {
        void onResult(boolean success);
    }

    public static void start(Context context, BleScale scale, BleUser user) {
        ScaleBleService.start(context, scale, user);
    }

    public static void stop(Context context) {
        ScaleBleService.stop(context);
    }

    public static void clearHeightScaleWifiConfig(Context context, ResultCallback cb) { cb.onResult(false); }
    public static void getHeightScaleWifiConfig(Context context, ResultCallback cb) { cb.onResult(false); }
    public static void getHeightScaleConfig(Context context, ResultCallback cb) { cb.onResult(false); }
    public static void resetHeightScale(Context context, ResultCallback cb) { cb.onResult(false); }
    public static void scanWifi(Context context, ResultCallback cb) { cb.onResult(false); }
    public static void startPairHeightScaleWifi(Context context, HeightScaleWiFIInfo info, ResultCallback cb) { cb.onResult(false); }
    public static void switchHeightScaleUser(Context context, BleUser user) { }
    public static void setHeightScaleConfig(Context context, HeightDeviceInfo info) { }
}
