/*
 * Holds the Bluetooth UUIDs the connection code uses. There are three vendor characteristics
 * returned by methods, the standard Generic Access, Generic Attribute and Device Information
 * services, a second vendor service with write and notify characteristics, and the Client
 * Characteristic Configuration descriptor that is written to turn on notifications. It also holds
 * one mutable static address shared across the process.
 */
package com.valberia.pm10.code;

import java.util.UUID;

public class BleUuids {

    private static final String writeUuidString = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String notifyUuidString = "0000ff12-0000-1000-8000-00805f9b34fb";
    private static final String readUuidString = "0000ff01-0000-1000-8000-00805f9b34fb";

    /**
     * Each call parses the string again and returns a new UUID object, so compare results with
     * equals, not ==.
     */
    public static UUID writeCharacteristicUuid() {
        return UUID.fromString(writeUuidString);
    }

    public static UUID notifyCharacteristicUuid() {
        return UUID.fromString(notifyUuidString);
    }

    public static UUID readCharacteristicUuid() {
        return UUID.fromString(readUuidString);
    }

  //GATT标准服务.
    public final static UUID genericAccessServiceUuid = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public final static UUID genericAttributeServiceUuid = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    public final static UUID deviceInformationServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

  //厂商
    public static final UUID vendorServiceUuid = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID vendorWriteUuid = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
    public static final UUID vendorNotifyUuid= UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");

    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, the one written to
     * enable notifications or indications on a characteristic.
     */
    public final static UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * This is public, static and not final, so any code in the process can read or replace it; its
     * value is shared by every caller.
     */
    public static String address = "";

}
