// Stand-in for the QN scale SDK, which is not served: hands firmware-update broadcasts to the app's QNBleOTAListener.
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qn.device.listener.QNBleOTAListener;

public class OtaEventReceiver extends BroadcastReceiver {
    private final QNBleOTAListener listener;
    private QNBleDevice device;

    public OtaEventReceiver(QNBleOTAListener listener) {
        this.listener = listener;
    }

    public QNBleOTAListener getListener() { return listener; }
    public void setDevice(QNBleDevice device) { this.device = device; }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_ota_start": listener.onOTAStart(device); break;
            case "action_ota_upgrading": listener.onOTAUpgrading(device); break;
            case "action_ota_completed": listener.onOTACompleted(device); break;
            case "action_ota_failed": listener.onOTAFailed(device, intent.getIntExtra("code", -1)); break;
            case "action_ota_progress": listener.onOTAProgress(device, intent.getIntExtra("progress", 0), intent.getIntExtra("step", 1)); break;
        }
    }
}
