// Stand-in for the QN scale SDK, which is not served: the BLE link to a body scale. One frame
// format serves every scale family here: notifications on service 0xFFE0 / characteristic 0xFFE1,
// frame = 0x10, flags (bit 0: steady), weight in 0.01 kg (2 bytes, big-endian), 50 kHz resistance in
// ohm (2 bytes, big-endian). A steady frame becomes a BleScaleData with its body composition.
package com.qingniu.scale.measure.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;

import java.util.Date;
import java.util.UUID;

public class ScaleBleService {
    public static final String ACTION_CONNECTION_STATE = "com.qingniu.ble.BROADCAST_CONNECTION_STATE";
    public static final String ACTION_ERROR = "com.qingniu.ble.BROADCAST_ERROR";
    public static final String ACTION_SERVICES_DISCOVERED = "com.qingniu.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String ACTION_START_INTERACTING = "com.qingniu.ble.BROADCAST_ON_START_INTERACTING";
    public static final String ACTION_UNSTEADY_WEIGHT = "com.qingniu.scale.BROADCAST_UNSTEADY_WEIGHT";
    public static final String ACTION_SCALE_DATA = "com.qingniu.scale.BROADCAST_SCALE_DATA";
    public static final String EXTRA_STATE = "extra_state";
    public static final String EXTRA_MAC = "extra_mac";
    public static final String EXTRA_WEIGHT = "extra_weight";
    public static final String EXTRA_DATA = "extra_data";
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2, STATE_DISCONNECTING = 3;
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BluetoothGatt gatt;
    private static BleScale scale;
    private static BleUser user;
    private static Context appContext;

    public static synchronized void start(Context context, BleScale bleScale, BleUser bleUser) {
        close();
        appContext = context.getApplicationContext();
        scale = bleScale;
        user = bleUser;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || bleScale.getMac() == null) {
            send(new Intent(ACTION_ERROR).putExtra(EXTRA_STATE, -1));
            return;
        }
        sendState(STATE_CONNECTING);
        gatt = adapter.getRemoteDevice(bleScale.getMac()).connectGatt(appContext, false, CALLBACK);
    }

    public static synchronized void stop(Context context) {
        if (gatt != null) {
            sendState(STATE_DISCONNECTING);
            close();
            sendState(STATE_DISCONNECTED);
        }
    }

    /** Switches body-fat measuring for the connected user; false when no scale is connected. */
    public static boolean setMeasureFatMode(Context context, boolean enable) {
        if (user == null || gatt == null) return false;
        user.setCloseMeasureBodyFat(!enable);
        return true;
    }

    private static void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private static void sendState(int state) {
        send(new Intent(ACTION_CONNECTION_STATE).putExtra(EXTRA_STATE, state));
    }

    private static void send(Intent intent) {
        if (appContext == null) return;
        intent.putExtra(EXTRA_MAC, scale == null ? null : scale.getMac());
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /** Decodes one frame; returns null for anything that is not a measurement frame. */
    static BleScaleData decode(byte[] v, String mac, BleUser u) {
        if (v == null || v.length < 6 || v[0] != 0x10) return null;
        BleScaleData data = new BleScaleData();
        data.setWeight((((v[2] & 0xFF) << 8) | (v[3] & 0xFF)) / 100.0);
        int r = ((v[4] & 0xFF) << 8) | (v[5] & 0xFF);
        data.setResistance50(r);
        data.setTrueResistance50(r);
        data.setMac(mac);
        data.setMeasureTime(new Date());
        if ((v[1] & 1) != 0 && u != null) data.init(0, u, 0);
        return data;
    }

    private static final BluetoothGattCallback CALLBACK = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendState(STATE_CONNECTED);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status != BluetoothGatt.GATT_SUCCESS) send(new Intent(ACTION_ERROR).putExtra(EXTRA_STATE, status));
                sendState(STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            send(new Intent(ACTION_SERVICES_DISCOVERED));
            BluetoothGattService service = g.getService(SERVICE);
            BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(NOTIFY);
            if (c == null) {
                send(new Intent(ACTION_ERROR).putExtra(EXTRA_STATE, status));
                return;
            }
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor d = c.getDescriptor(CCCD);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            }
            send(new Intent(ACTION_START_INTERACTING));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] v = c.getValue();
            BleScaleData data = decode(v, scale == null ? null : scale.getMac(), user);
            if (data == null) return;
            if ((v[1] & 1) == 0) {
                send(new Intent(ACTION_UNSTEADY_WEIGHT).putExtra(EXTRA_WEIGHT, data.getWeight()));
            } else {
                send(new Intent(ACTION_SCALE_DATA).putExtra(EXTRA_DATA, data));
            }
        }
    };
}
