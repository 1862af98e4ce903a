/*
 * Callbacks a handler implements for GATT work: readiness, service and characteristic discovery,
 * finished writes and incoming characteristic values.
 */
package com.eltetra.archerfish.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface IDevice {
    void deviceReady();
    void getUuidServices(List<BluetoothGattService> services);
    void getUuidChars(BluetoothGattService serv);
    void handleCharacteristicWrite(BluetoothGattCharacteristic c);
    void handleValueForCharacteristic(BluetoothGattCharacteristic c);
}
