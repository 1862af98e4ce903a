/*
 * Picks the ValberiaDevice model class from a Bluetooth device's radio type and a requested
 * DeviceType, or from a USB device's product id. Classic and dual-mode radios support PM10 and
 * PM20. LE radios support only PM10, through PM10Device, which is a different class from
 * Pm10Device. Null Bluetooth arguments and unsupported combinations return null. One instance is
 * shared through a lazy holder class.
 */
package com.valberia.pm10.code;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.bean.DeviceType;

/***
 * 创建设备的工厂.
 */
public class DeviceFactory {
    private DeviceFactory() {
    }

    public static DeviceFactory getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DeviceFactory INSTANCE = new DeviceFactory();
    }

    public ValberiaDevice createDevice(BluetoothDevice remoteDevice, DeviceType deviceType) {
        // Null inputs give null here instead of a NullPointerException.
        if (remoteDevice == null || deviceType == null) {
            return null;
        }
        if (remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            switch (deviceType) {
                case PM10:
                    return new Pm10Device();
                case PM20:
                    return new Pm20Device();
            }
        } else if (remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            // Only PM10 is built for LE; PM20 and any other type fall through to the final null.
            switch (deviceType) {
                case PM10:
                    return new PM10Device();
            }
        }
        return null;
    }

    public ValberiaDevice createUsbDevice(UsbDevice usbDevice) {
        // usbDevice must be non-null; unlike createDevice, this method has no null check.
        switch (usbDevice.getProductId()) {
            case 21845: // supported USB product id
                return new PM10CommunicateDevice();
            default:
                return null;
        }
    }
}
