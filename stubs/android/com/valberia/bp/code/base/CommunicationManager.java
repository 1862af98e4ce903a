// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its callers.
package com.valberia.bp.code.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.bp.code.callback.CommunicateCallback;

public abstract class CommunicationManager {
    public abstract void write(byte[] data);

    public abstract void connect(BluetoothDevice device, CommunicateCallback callback);

    public abstract void disconnect();
}
