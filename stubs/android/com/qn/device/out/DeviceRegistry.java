// Stand-in for the QN scale SDK, which is not served: the kitchen-scale receiver. Kitchen frames are not decoded by
// this stand-in, so nothing reaches the listener.
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qn.device.listener.QNBleKitchenDataListener;

public class DeviceRegistry extends BroadcastReceiver {
    private final QNBleKitchenDataListener listener;
    private QNBleKitchenDevice kitchenDevice;

    public DeviceRegistry(QNBleKitchenDataListener listener) {
        this.listener = listener;
    }

    public void setKitchenDevice(QNBleKitchenDevice device) {
        this.kitchenDevice = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
