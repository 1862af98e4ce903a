// Stand-in for the QN scale SDK, which is not served: hands the link's weight and measurement broadcasts to the
// app's QNScaleDataListener.
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.model.BleScaleData;
import com.qn.device.listener.QNScaleDataListener;

public class DataEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private final QNScaleDataListener listener;

    public DataEventReceiver(Context context, QNBleDevice device, QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) { this.device = device; }
    public void setUser(QNUser user) { this.user = user; }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ScaleBleService.ACTION_UNSTEADY_WEIGHT);
        filter.addAction(ScaleBleService.ACTION_SCALE_DATA);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mac = intent.getStringExtra(ScaleBleService.EXTRA_MAC);
        if (device == null || (mac != null && !mac.equals(device.getMac()))) return;
        if (ScaleBleService.ACTION_UNSTEADY_WEIGHT.equals(intent.getAction())) {
            listener.onGetUnsteadyWeight(device, intent.getDoubleExtra(ScaleBleService.EXTRA_WEIGHT, 0));
        } else {
            QNScaleData data = new QNScaleData();
            data.convertData(device, (BleScaleData) intent.getSerializableExtra(ScaleBleService.EXTRA_DATA), user);
            listener.onGetScaleData(device, data);
        }
    }
}
