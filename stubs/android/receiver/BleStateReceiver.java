// Stand-in for the QN scale SDK, which is not served: turns the link's local broadcasts into the app's
// connection callbacks for the current device.
package receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qn.device.constant.QNBLEState;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNBleStateListener;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNWiFiConfig;

public class BleStateReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNBleConnectionChangeListener connectionListener;
    private QNBleStateListener stateListener;
    private QNWiFiConfig wiFiConfig;

    public void setDevice(QNBleDevice device) { this.device = device; }
    public void setConnectionListener(QNBleConnectionChangeListener l) { this.connectionListener = l; }
    public void setListener(QNBleStateListener l) { this.stateListener = l; }
    public void setWiFiConfig(QNWiFiConfig c) { this.wiFiConfig = c; }
    public QNWiFiConfig getWiFiConfig() { return wiFiConfig; }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (stateListener != null) {
                int s = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                stateListener.onBleSystemState(s == BluetoothAdapter.STATE_ON ? QNBLEState.PoweredOn : QNBLEState.PoweredOff);
            }
            return;
        }
        QNBleConnectionChangeListener l = connectionListener;
        String mac = intent.getStringExtra(ScaleBleService.EXTRA_MAC);
        if (l == null || device == null || (mac != null && !mac.equals(device.getMac()))) return;
        int state = intent.getIntExtra(ScaleBleService.EXTRA_STATE, 0);
        switch (action) {
            case ScaleBleService.ACTION_CONNECTION_STATE:
                if (state == ScaleBleService.STATE_CONNECTING) l.onConnecting(device);
                else if (state == ScaleBleService.STATE_CONNECTED) l.onConnected(device);
                else if (state == ScaleBleService.STATE_DISCONNECTING) l.onDisconnecting(device);
                else l.onDisconnected(device);
                break;
            case ScaleBleService.ACTION_ERROR:
                l.onConnectError(device, state);
                break;
            case ScaleBleService.ACTION_SERVICES_DISCOVERED:
                l.onServiceSearchComplete(device);
                break;
            case ScaleBleService.ACTION_START_INTERACTING:
                l.onStartInteracting(device);
                break;
        }
    }
}
