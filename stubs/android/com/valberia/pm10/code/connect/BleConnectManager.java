// Stand-in for the Valberia PM10 SDK piece, which is not served: the BLE (GATT) transport, written from
// its callers (ValberiaSdk, ConnectionFactory) and the UUIDs in BleUuids.
package com.valberia.pm10.code.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.valberia.pm10.code.BleUuids;
import com.valberia.pm10.code.base.CommunicationManager;
import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.callback.ConnectCallback;

/** Status codes as in BluetoothConnectManager: 3 connected, 4 disconnected, 7 connect failed. */
public class BleConnectManager extends CommunicationManager {
    private final Context context;
    private final BluetoothDevice device;
    private final ValberiaDevice valberiaDevice;
    private ConnectCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;

    BleConnectManager(Context context, BluetoothDevice device, ValberiaDevice valberiaDevice) {
        this.context = context;
        this.device = device;
        this.valberiaDevice = valberiaDevice;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt != null) {
                boolean wasUp = writeChar != null;
                closeGatt();
                if (callback != null) callback.onConnectStatus(wasUp ? 4 : 7);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = null;
            BluetoothGattService s = g.getService(BleUuids.vendorServiceUuid);
            if (s != null) {
                writeChar = s.getCharacteristic(BleUuids.vendorWriteUuid);
                notify = s.getCharacteristic(BleUuids.vendorNotifyUuid);
            } else {
                for (BluetoothGattService svc : g.getServices()) {
                    if (svc.getCharacteristic(BleUuids.writeCharacteristicUuid()) != null) {
                        writeChar = svc.getCharacteristic(BleUuids.writeCharacteristicUuid());
                        notify = svc.getCharacteristic(BleUuids.notifyCharacteristicUuid());
                    }
                }
            }
            if (writeChar == null || notify == null) {
                writeChar = null;
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor d = notify.getDescriptor(BleUuids.clientConfigDescriptorUuid);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            }
            connected = true;
            valberiaDevice.cancelProcessThread();
            valberiaDevice.cancelTimer();
            valberiaDevice.setConnectStatus(true);
            if (callback != null) callback.onConnectStatus(3);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            if (value != null && value.length > 0) valberiaDevice.onDataReceived(value);
        }
    };

    @Override
    public void connect(ConnectCallback callback) {
        this.callback = callback;
        if (gatt != null) return;
        BleUuids.address = device.getAddress();
        gatt = device.connectGatt(context, false, gattCallback);
    }

    @Override
    public void send(byte[] data) {
        if (data == null || data.length == 0 || gatt == null || writeChar == null) return;
        writeChar.setValue(data);
        gatt.writeCharacteristic(writeChar);
    }

    @Override
    public void disconnect() {
        if (gatt != null) gatt.disconnect();
        boolean wasUp = connected;
        closeGatt();
        if (wasUp && callback != null) callback.onConnectStatus(4);
    }

    private void closeGatt() {
        connected = false;
        writeChar = null;
        valberiaDevice.setConnectStatus(false);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public static class ClassicConnectionBuilder {
        private Context context;
        private BluetoothDevice device;
        private ValberiaDevice valberiaDevice;

        public ClassicConnectionBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ClassicConnectionBuilder setDevice(BluetoothDevice device) {
            this.device = device;
            return this;
        }

        public ClassicConnectionBuilder setValberiaDevice(ValberiaDevice valberiaDevice) {
            this.valberiaDevice = valberiaDevice;
            return this;
        }

        public BleConnectManager build() {
            return new BleConnectManager(context, device, valberiaDevice);
        }
    }
}
