// Stand-in for the QN scale SDK, which is not served: connection state callbacks.
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;

public interface QNBleConnectionChangeListener {
    void onConnecting(QNBleDevice device);
    void onConnected(QNBleDevice device);
    void onServiceSearchComplete(QNBleDevice device);
    void onDisconnecting(QNBleDevice device);
    void onDisconnected(QNBleDevice device);
    void onConnectError(QNBleDevice device, int errorCode);
    void onStartInteracting(QNBleDevice device);
}
