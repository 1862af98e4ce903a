// Stand-in for the QN scale SDK, which is not served: the app's own BLE link for a protocol handler.
package com.qn.device.listener;

public interface QNBleProtocolDelegate {
}
