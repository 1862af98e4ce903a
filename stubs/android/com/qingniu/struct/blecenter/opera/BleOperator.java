// Stand-in for the QN scale SDK, which is not served: the newer BLE core's entry point (start-up and log hook).
package com.qingniu.struct.blecenter.opera;

import android.content.Context;

public class BleOperator {
    private static Context context;
    private static LibLogListener logListener;

    public interface LibLogListener {
        void onLog(String message);
    }

    public static void initLib(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setLibLogListener(LibLogListener listener) {
        logListener = listener;
    }
}
