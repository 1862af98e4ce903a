// Stand-in for the QN scale SDK, which is not served: passes the tape ruler's connection state to its listener.
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qn.device.listener.QNBleRulerListener;
import com.qn.device.out.QNBleRulerDevice;

public class ScaleStateReceiver extends BroadcastReceiver {
    private QNBleRulerDevice rulerDevice;
    private QNBleRulerListener listener;

    public void setRulerDevice(QNBleRulerDevice rulerDevice) { this.rulerDevice = rulerDevice; }
    public void setListener(QNBleRulerListener listener) { this.listener = listener; }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ScaleBleService.ACTION_CONNECTION_STATE));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && rulerDevice != null) {
            listener.onConnectStateChange(rulerDevice, intent.getIntExtra(ScaleBleService.EXTRA_STATE, 0));
        }
    }
}
