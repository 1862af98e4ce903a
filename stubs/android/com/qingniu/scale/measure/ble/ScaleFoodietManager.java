// Stand-in for the QN scale SDK, which is not served: the kitchen-scale link; it runs the body-scale link of ScaleBleService.
package com.qingniu.scale.measure.ble;

import android.content.Context;

import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;

public class ScaleFoodietManager {
    private static ScaleFoodietManager instance;
    private final Context context;

    private ScaleFoodietManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScaleFoodietManager getInstance(Context context) {
        if (instance == null) instance = new ScaleFoodietManager(context);
        return instance;
    }

    public void startConnect(BleScale scale) {
        ScaleBleService.start(context, scale, new BleUser());
    }

    public void stopConnect() {
        ScaleBleService.stop(context);
    }
}
