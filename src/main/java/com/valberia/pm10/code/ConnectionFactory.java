/*
 * Chooses the CommunicationManager implementation for a device. For Bluetooth it uses the radio
 * type Android reports for the remote device; for USB it uses the product id. The caller's
 * ValberiaDevice is handed to the chosen builder or constructor. Unsupported devices give null
 * rather than an exception, so callers must check the result. One instance is shared through a
 * lazily initialised holder class.
 */
package com.valberia.pm10.code;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.valberia.pm10.code.base.CommunicationManager;
import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.connect.UsbConnection;
import com.valberia.pm10.code.connect.ble.ClassicConnectionBuilder;
import com.valberia.pm10.code.connect.classic.BluetoothConnectManagerBuilder;

/***
 * 用于构建设备连接的工厂.
 */
public class ConnectionFactory {
    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises this nested class on the first getInstance call, so creation is lazy and
     * needs no explicit locking.
     */
    private static class Holder {
        private static final ConnectionFactory INSTANCE = new ConnectionFactory();
    }

    /**
     * 创建一个蓝牙连接.
     *
     * @param context  上下文.
     * @param device   不能为空.
     * @param valberiaDevice 不能为空.
     */
    public CommunicationManager createBluetoothConnection(Context context, BluetoothDevice device, ValberiaDevice valberiaDevice) {
        // device must be non-null, or getType throws NullPointerException.
        int bleType = device.getType();
        switch (bleType) {
            // LE devices go to the builder from the connect.ble package; classic and dual-mode
            // devices share the builder from connect.classic.
            case BluetoothDevice.DEVICE_TYPE_LE://低功耗蓝牙.
                return new ClassicConnectionBuilder().setContext(context).setDevice(device).setValberiaDevice(valberiaDevice).build();
            case BluetoothDevice.DEVICE_TYPE_CLASSIC://经典蓝牙.
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return new BluetoothConnectManagerBuilder().setContext(context).setDevice(device).setValberiaDevice(valberiaDevice).build();
            // DEVICE_TYPE_UNKNOWN and any other value return null.
            default:
                return null;
        }
    }

    /**
     * 创建USB连接
     *
     * @param usbManager 不能空.
     * @param usbDevice        不能空.
     * @param valberiaDevice       不能空.
     */
    public CommunicationManager createUsbConnection(UsbManager usbManager, UsbDevice usbDevice, ValberiaDevice valberiaDevice) {
        // Only the single product id below is accepted; every other id gives null.
        switch (usbDevice.getProductId()) {
            case 21845: // supported USB product id
                return new UsbConnection(usbManager, usbDevice, valberiaDevice);
            default:
                return null;
        }
    }
}
