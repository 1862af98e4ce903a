// Stand-in for the QN scale SDK, which is not served: the link service for VA scales. It runs the same link as
// ScaleBleService; OTA and scale-side user management are not offered by this stand-in (those calls answer false).
package com.qingniu.scale.measure.ble.va;

import android.content.Context;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.ota.jieli.OtaListener;

import java.util.List;

public class ScaleVAManagerService {
    private static ScaleVAManagerService instance;
    private final Context context;

    private ScaleVAManagerService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScaleVAManagerService getInstance(Context context) {
        if (instance == null) instance = new ScaleVAManagerService(context);
        return instance;
    }

    public void startConnect(Context context, BleScale scale, BleUser user) {
        ScaleBleService.start(context, scale, user);
    }

    public void stopConnect() {
        ScaleBleService.stop(context);
    }

    public boolean setFatMeasurementSwitch(boolean enable, boolean weightLossMode) {
        return ScaleBleService.setMeasureFatMode(context, enable);
    }

    public boolean applyOta(byte[] data, OtaListener listener) { return false; }
    public boolean deleteUser(List<Integer> indexes) { return false; }
    public boolean setBabyCarryingModelSwitch(boolean on) { return false; }
    public boolean switchUser(BleUser user) { return false; }
    public boolean identifyWeight(double weight) { return false; }
}
