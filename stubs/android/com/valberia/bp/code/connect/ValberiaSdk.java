// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its
// callers (BloodPressureDeviceHandler) and the cuff protocol in device.contecble, which it drives over GATT.
package com.valberia.bp.code.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.valberia.bp.code.base.CommunicationManager;
import com.valberia.bp.code.base.ValberiaDevice;
import com.valberia.bp.code.callback.CommunicateCallback;

import java.util.UUID;

import device.contecble.BleBloodPressureDevice;

public class ValberiaSdk {
    /** When set, records are deleted on the cuff once read. */
    public static boolean isDelete = false;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private String serviceFilter = "";
    private ValberiaDevice device;

    /** serviceFilter: leading hex digits of the 16-bit id of the cuff's data service, e.g. "ff" for 0xFFxx. */
    public void init(String serviceFilter, boolean isDelete) {
        this.serviceFilter = serviceFilter.toLowerCase();
        ValberiaSdk.isDelete = isDelete;
    }

    public void startCommunicate(Context context, ValberiaDevice found, CommunicateCallback callback) {
        stopCommunicate();
        device = new BleBloodPressureDevice();
        device.setDevice(found.getDevice());
        device.setCommunicationManager(new GattLink(context, device));
        device.connect(callback);
    }

    public void stopCommunicate() {
        if (device != null) device.disconnect();
        device = null;
    }

    private class GattLink extends CommunicationManager {
        private final Context context;
        private final ValberiaDevice owner;
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic writeChar;
        private CommunicateCallback callback;

        GattLink(Context context, ValberiaDevice owner) {
            this.context = context;
            this.owner = owner;
        }

        private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onCommunicateProgress(1);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt != null) {
                    close();
                    if (status != BluetoothGatt.GATT_SUCCESS) callback.onCommunicateFailed(3);
                    callback.onCommunicateProgress(5);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onCommunicateProgress(2);
                BluetoothGattCharacteristic notify = null;
                for (BluetoothGattService s : g.getServices()) {
                    if (!s.getUuid().toString().substring(4).startsWith(serviceFilter)) continue;
                    for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                        int p = c.getProperties();
                        if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && notify == null) notify = c;
                        if ((p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0 && writeChar == null) writeChar = c;
                    }
                    if (notify != null && writeChar != null) break;
                }
                if (notify == null || writeChar == null) {
                    callback.onCommunicateFailed(3);
                    return;
                }
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor d = notify.getDescriptor(CCCD);
                if (d != null) {
                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(d);
                }
                callback.onCommunicateProgress(3);
                owner.syncData();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                byte[] v = c.getValue();
                if (v != null && v.length > 0) owner.onDataReceived(v);
            }
        };

        @Override
        public void write(byte[] data) {
            if (gatt == null || writeChar == null) return;
            writeChar.setValue(data);
            gatt.writeCharacteristic(writeChar);
        }

        @Override
        public void connect(BluetoothDevice bluetoothDevice, CommunicateCallback callback) {
            this.callback = callback;
            gatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        }

        @Override
        public void disconnect() {
            if (gatt != null) gatt.disconnect();
            close();
        }

        private void close() {
            if (gatt != null) gatt.close();
            gatt = null;
            writeChar = null;
        }
    }
}
