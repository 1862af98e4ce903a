// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

import android.bluetooth.le.ScanResult;

public interface BluetoothSearchCallback {
    void onScanResult(ScanResult result);
    void onScanError(int errorCode);
    void onScanComplete();
}
