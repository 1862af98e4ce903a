package com.eltetra.ble_audio;

/**
 * GATT attributes used with the BLE devices.
 */
public class SampleGattAttributes {
    /**
     * Client Characteristic Configuration descriptor, written to turn notifications on.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
