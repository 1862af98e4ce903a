package com.eltetra.archerfish.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.service.BLEHandlerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * A BLE device played over Robolectric's Bluetooth shadows (the radio): it advertises to the app's running scans,
 * accepts the app's GATT connections, serves its services and answers what the app writes (onWrite).
 */
final class FakeDevice {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY, READ = BluetoothGattCharacteristic.PROPERTY_READ,
            WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE, INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE;

    final String name;
    final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    /** What the device does with bytes the app writes to a characteristic. */
    BiConsumer<UUID, byte[]> onWrite = (uuid, bytes) -> {};
    BluetoothGatt gatt;
    int connections;

    /** Turns the phone's Bluetooth on and grants the app what it asks the user for. */
    static void radioOn() {
        forgetCatalogue();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter()).setEnabled(true);
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Lets the main looper run for the given time (the app's delayed steps). */
    static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static ServiceController<BLEHandlerService> service;

    /** Does what Android does with the app's requests to start BLEHandlerService (creates it on the first). */
    static BLEHandlerService startBleService() {
        Intent i;
        boolean started = false;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && BLEHandlerService.class.getName().equals(i.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(BLEHandlerService.class, i).create() : service.withIntent(i);
                service.startCommand(0, 1);
                started = true;
            }
        }
        if (!started) throw new AssertionError("the app did not start BLEHandlerService");
        return service.get();
    }

    /** Stops the service as Android would (it stops scanning and closes its connections). */
    static void stopBleService() {
        if (service != null) service.destroy();
        service = null;
        forgetCatalogue();
    }

    /** The device catalogue is seeded once per process, but each test has a fresh database: seed it again. */
    private static void forgetCatalogue() {
        ReflectionHelpers.setStaticField(MedicalDeviceSource.class, "instance", null);
    }

    /** The next activity the app started, past the permission and Bluetooth-enable requests (no component). */
    static Intent nextActivity() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i;
    }

    /** Whether the app has started an activity (other than a system request). */
    static boolean activityStarted() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return i != null;
    }

    FakeDevice(String name, String mac) {
        this.name = name;
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            connections++;
            ShadowBluetoothGatt s = shadowOf(g);
            for (BluetoothGattService sv : services) {
                s.addDiscoverableService(sv);
                for (BluetoothGattCharacteristic c : sv.getCharacteristics()) s.allowCharacteristicNotification(c);
            }
            s.setGattCallback(new Link(s.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> s.notifyConnection(mac));
        });
    }

    /** Adds a service with characteristics given as uuid, properties pairs. */
    FakeDevice service(String uuid, Object... chars) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < chars.length; i += 2) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString((String) chars[i]), (int) chars[i + 1], 0);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(c);
        }
        services.add(s);
        return this;
    }

    /** Serves the Device Information service with this System ID (read by the app to bind the device). */
    FakeDevice systemId(int... id) {
        service("0000180a-0000-1000-8000-00805f9b34fb", "00002a23-0000-1000-8000-00805f9b34fb", READ);
        byte[] b = new byte[id.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) id[i];
        characteristic("00002a23-0000-1000-8000-00805f9b34fb").setValue(b);
        return this;
    }

    /** The device ends the open connection (switched off, walked away). */
    void leave() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
        ShadowLooper.idleMainLooper();
    }

    BluetoothGattCharacteristic characteristic(String uuid) {
        for (BluetoothGattService s : services) {
            BluetoothGattCharacteristic c = s.getCharacteristic(UUID.fromString(uuid));
            if (c != null) return c;
        }
        throw new AssertionError("no characteristic " + uuid);
    }

    /** Advertises its name (and manufacturer data: company id, bytes) to every scan the app runs. */
    void advertise(int companyId, int... manufacturerData) {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ad.write(n.length + 1);
        ad.write(0x09);
        ad.write(n, 0, n.length);
        if (companyId >= 0) {
            ad.write(manufacturerData.length + 3);
            ad.write(0xFF);
            ad.write(companyId & 0xFF);
            ad.write(companyId >> 8);
            for (int b : manufacturerData) ad.write(b);
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -50, System.nanoTime());
        BluetoothAdapter adapter = adapter();
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Sends bytes as a notification of the characteristic on the open connection. */
    void send(String charUuid, int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        BluetoothGattCharacteristic c = characteristic(charUuid);
        c.setValue(b);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }

    /** Hands the app's writes to onWrite after the app has seen them go out. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            byte[] written = c.getValue().clone();
            new Handler(Looper.getMainLooper()).post(() -> onWrite.accept(c.getUuid(), written));
        }
    }
}
