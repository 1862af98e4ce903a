// Stand-in for the QN scale SDK, which is not served: turns scan broadcasts into discovery callbacks (QN scales only).
package discovery;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qingniu.qnble.scanner.BleScanService;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.out.QNBleDevice;

public class DeviceDiscoveryReceiver extends BroadcastReceiver {
    private QNBleDeviceDiscoveryListener listener;
    private final Handler handler;
    private final Context context;

    public DeviceDiscoveryReceiver(QNBleDeviceDiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
        this.context = context.getApplicationContext();
    }

    public void release() {
        listener = null;
    }

    public void stopScan() {
        BleScanService.stopScan(context);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        QNBleDeviceDiscoveryListener l = listener;
        if (l == null) return;
        switch (intent.getAction()) {
            case "action_device_appear":
                QNBleDevice d = new QNBleDevice().buildFromScan((BluetoothDevice) intent.getParcelableExtra("device"),
                        intent.getIntExtra("rssi", 0), intent.getByteArrayExtra("scan_record"));
                if (d != null) handler.post(() -> l.onDeviceDiscover(d));
                break;
            case "action_start_scan":
                l.onStartScan();
                break;
            case "action_stop_scan":
                l.onStopScan();
                break;
            case "action_scan_fail":
                l.onScanFail(intent.getIntExtra("code", -1));
                break;
        }
    }
}
