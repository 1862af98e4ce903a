// Stand-in for the QN scale SDK, which is not served: scan callbacks.
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;

public interface QNBleDeviceDiscoveryListener {
    void onDeviceDiscover(QNBleDevice device);
    void onStartScan();
    void onStopScan();
    void onScanFail(int code);
}
