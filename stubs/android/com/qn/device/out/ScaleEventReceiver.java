// Stand-in for the QN scale SDK, which is not served: hands the link's state changes to the app's
// QNScaleDataListener.onScaleStateChange (0 disconnected, 1 connecting, 2 connected, 3 disconnecting).
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qn.device.listener.QNScaleDataListener;

public class ScaleEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private final QNScaleDataListener listener;

    public ScaleEventReceiver(QNBleDevice device, QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) { this.device = device; }
    public void setUser(QNUser user) { this.user = user; }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ScaleBleService.ACTION_CONNECTION_STATE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mac = intent.getStringExtra(ScaleBleService.EXTRA_MAC);
        if (device == null || (mac != null && !mac.equals(device.getMac()))) return;
        listener.onScaleStateChange(device, intent.getIntExtra(ScaleBleService.EXTRA_STATE, 0));
    }
}
