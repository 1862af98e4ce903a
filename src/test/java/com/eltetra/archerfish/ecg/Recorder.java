package com.eltetra.archerfish.ecg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * An ECG recorder played over Robolectric's Bluetooth shadows: it advertises to the app's scan, accepts the GATT
 * connection, serves one service (write + notify) and answers each command the app writes with the frames
 * {@link #answer} gives.
 */
final class Recorder {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    final BluetoothDevice device;
    private final BluetoothGattCharacteristic notify;
    private final boolean services;
    BluetoothGatt gatt;
    private BluetoothGattCallback app;
    Function<byte[], List<byte[]>> answer = cmd -> List.of();

    /** Turns Bluetooth on and grants the app what it asks the user for. */
    static void radioOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** An LE recorder with a GATT service (null: a classic one, advertising its name only). */
    Recorder(String name, String mac, UUID service, UUID write, UUID notifyUuid) {
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        services = service != null;
        shadowOf(device).setType(services ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_CLASSIC);
        if (!services) {
            notify = null;
            return;
        }
        BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        Handler main = new Handler(Looper.getMainLooper());
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            ShadowBluetoothGatt sg = shadowOf(g);
            sg.addDiscoverableService(s);
            sg.allowCharacteristicNotification(notify);
            app = sg.getGattCallback();
            sg.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gt, int status, int state) {
                    app.onConnectionStateChange(gt, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gt, int status) {
                    app.onServicesDiscovered(gt, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
                    byte[] cmd = c.getValue().clone();
                    main.post(() -> answer.apply(cmd).forEach(Recorder.this::send));
                }
            });
            main.post(() -> sg.notifyConnection(mac));
        });
    }

    /** Shows itself to every scan the app runs: its name, and (LE recorders) a service UUID. */
    void advertise() {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        byte[] n = device.getName().getBytes(StandardCharsets.US_ASCII);
        ad.write(n.length + 1);
        ad.write(0x09);
        ad.write(n, 0, n.length);
        if (services) ad.writeBytes(new byte[]{3, 0x03, (byte) 0xF0, (byte) 0xFF});
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -50, System.nanoTime());
        for (ScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Notifies one frame on the open connection. */
    void send(byte[] frame) {
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** A frame: the opcode, the values, and the 7-bit sum of all of them as the last byte (PM10 framing). */
    static byte[] pm10(int op, int... values) {
        byte[] f = new byte[values.length + 2];
        f[0] = (byte) op;
        int sum = op;
        for (int i = 0; i < values.length; i++) {
            f[i + 1] = (byte) values[i];
            sum += values[i] & 0xFF;
        }
        f[f.length - 1] = (byte) (sum & 0x7F);
        return f;
    }
}
