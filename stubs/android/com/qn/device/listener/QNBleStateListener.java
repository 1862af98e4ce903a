// Stand-in for the QN scale SDK, which is not served: system Bluetooth state callback.
package com.qn.device.listener;

import com.qn.device.constant.QNBLEState;

public interface QNBleStateListener {
    void onBleSystemState(QNBLEState state);
}
