// Stand-in for the QN scale SDK, which is not served: the BLE scan. Scan hits go out as local broadcasts
// action_device_appear (extras device, rssi, scan_record); start, stop and failure as action_start_scan,
// action_stop_scan and action_scan_fail.
package com.qingniu.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BleScanService {
    private static ScanCallback callback;

    public static synchronized void startScan(Context context, String scanId, boolean notCheckGPS) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            lbm.sendBroadcast(new Intent("action_scan_fail").putExtra("code", -1));
            return;
        }
        if (callback != null) scanner.stopScan(callback);
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                lbm.sendBroadcast(new Intent("action_device_appear")
                        .putExtra("device", result.getDevice())
                        .putExtra("rssi", result.getRssi())
                        .putExtra("scan_record", result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
            }

            @Override
            public void onScanFailed(int errorCode) {
                lbm.sendBroadcast(new Intent("action_scan_fail").putExtra("code", errorCode));
            }
        };
        scanner.startScan(callback);
        lbm.sendBroadcast(new Intent("action_start_scan"));
    }

    public static synchronized void stopScan(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (callback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        callback = null;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_stop_scan"));
    }
}
