// Stand-in for the QN scale SDK, which is not served: the phone-side advertiser that wakes broadcast scales.
// This stand-in advertises nothing and tells the callback so.
package com.qingniu.scale.measure.broadcast;

import android.content.Context;

import com.qingniu.scale.decoder.AdvertiseStatusCallback;

public class QNAdvertiseManager {
    private final AdvertiseStatusCallback callback;

    private QNAdvertiseManager(AdvertiseStatusCallback callback) {
        this.callback = callback;
    }

    public static QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        return new QNAdvertiseManager(callback);
    }

    public void advertise(Context context, String mac, String data, int unit) {
        callback.onStartFailure();
    }

    public void stop(Context context) {
    }
}
