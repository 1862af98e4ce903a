// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its callers.
package com.valberia.bp.code.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.bp.code.callback.CommunicateCallback;

import java.util.Timer;

/**
 * A found cuff (device, advert, rssi) and the base of the cuff protocols. a_3/b_3/a() are the SDK's
 * other names for errorCode/timer/startTimer(), used by the older protocol class.
 */
public class ValberiaDevice {
    public CommunicateCallback callback;
    public int errorCode;
    public Timer timer;
    public int a_3;
    public Timer b_3;
    private BluetoothDevice device;
    private byte[] record;
    private int rssi;

    public void setDevice(BluetoothDevice device) { this.device = device; }

    public BluetoothDevice getDevice() { return device; }

    public void setRecord(byte[] record) { this.record = record; }

    public void setRssi(int rssi) { this.rssi = rssi; }

    public String getName() { return device == null ? null : device.getName(); }

    protected void startTimer() {}

    protected void a() {}

    public void cancelTimer() {
        if (timer != null) timer.cancel();
        if (b_3 != null) b_3.cancel();
        timer = null;
        b_3 = null;
    }

    public void setCommunicationManager(CommunicationManager manager) {}

    public void setCommunicationManager(a_2 manager) {}

    public void sendData(byte[] data) {}

    public void syncData() {}

    public void readtimeData() {}

    public void callbackData() {}

    public void onDataReceived(byte[] data) {}

    public void cancelProcessThread() {}

    public void connect(CommunicateCallback callback) {}

    public void disconnect() {}
}
