// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its callers.
package com.valberia.bp.code.base;

import android.bluetooth.BluetoothDevice;

import com.valberia.bp.code.callback.CommunicateCallback;

/** The SDK's other naming of CommunicationManager: a(bytes) writes, a(device, cb) connects, a() disconnects. */
public interface a_2 {
    void a(byte[] data);

    void a(BluetoothDevice device, CommunicateCallback callback);

    void a();
}
