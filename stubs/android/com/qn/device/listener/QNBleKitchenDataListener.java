// Stand-in for the QN scale SDK, which is not served: kitchen-scale callbacks (none reached here).
package com.qn.device.listener;

public interface QNBleKitchenDataListener {
}
