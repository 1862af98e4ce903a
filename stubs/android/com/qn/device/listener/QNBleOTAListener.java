// Stand-in for the QN scale SDK, which is not served: firmware update callbacks.
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;

public interface QNBleOTAListener {
    void onOTAStart(QNBleDevice device);
    void onOTAUpgrading(QNBleDevice device);
    void onOTACompleted(QNBleDevice device);
    void onOTAFailed(QNBleDevice device, int errorCode);
    void onOTAProgress(QNBleDevice device, int progress, int step);
}
