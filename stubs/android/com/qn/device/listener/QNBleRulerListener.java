// Stand-in for the QN scale SDK, which is not served: tape-ruler callbacks.
package com.qn.device.listener;

import com.qn.device.out.QNBleRulerDevice;

public interface QNBleRulerListener {
    void onConnectStateChange(QNBleRulerDevice device, int state);
}
