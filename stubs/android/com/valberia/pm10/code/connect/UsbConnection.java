// Stand-in for the Valberia PM10 SDK piece, which is not served: the USB transport, written from its
// callers (ConnectionFactory, ValberiaSdk.open). 64-byte reports over the device's interrupt endpoints.
package com.valberia.pm10.code.connect;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.valberia.pm10.code.base.CommunicationManager;
import com.valberia.pm10.code.base.ValberiaDevice;
import com.valberia.pm10.code.callback.ConnectCallback;

import java.util.Arrays;

/** Open status: 3 opened, 4 failed. */
public class UsbConnection extends CommunicationManager {
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    private final ValberiaDevice valberiaDevice;
    private UsbDeviceConnection connection;
    private UsbEndpoint in, out;
    private Thread reader;

    public UsbConnection(UsbManager usbManager, UsbDevice usbDevice, ValberiaDevice valberiaDevice) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        this.valberiaDevice = valberiaDevice;
    }

    @Override
    public void connect(ConnectCallback callback) {
        UsbInterface intf = usbDevice.getInterfaceCount() > 0 ? usbDevice.getInterface(0) : null;
        if (intf != null) {
            for (int i = 0; i < intf.getEndpointCount(); i++) {
                UsbEndpoint e = intf.getEndpoint(i);
                if (e.getDirection() == UsbConstants.USB_DIR_IN) in = e; else out = e;
            }
        }
        connection = intf == null ? null : usbManager.openDevice(usbDevice);
        if (connection == null || in == null || out == null || !connection.claimInterface(intf, true)) {
            if (callback != null) callback.onOpenStatus(4);
            return;
        }
        connected = true;
        valberiaDevice.setConnectStatus(true);
        reader = new Thread(() -> {
            byte[] buf = new byte[64];
            while (connected) {
                int n = connection.bulkTransfer(in, buf, buf.length, 200);
                if (n > 0) valberiaDevice.onDataReceived(Arrays.copyOf(buf, n));
            }
        });
        reader.start();
        if (callback != null) callback.onOpenStatus(3);
    }

    @Override
    public void send(byte[] data) {
        if (connected && data != null) connection.bulkTransfer(out, data, data.length, 1000);
    }

    @Override
    public void disconnect() {
        connected = false;
        valberiaDevice.setConnectStatus(false);
        if (connection != null) connection.close();
        connection = null;
    }
}
