package com.valberia.pm10.code.base;

import com.valberia.pm10.code.callback.ConnectCallback;

public abstract class CommunicationManager {

    /**
     * Kept apart from ValberiaDevice.connected; neither one updates the other here.
     */
    public boolean connected = false;
    public abstract void send(byte[] data);
    public abstract void connect(ConnectCallback callback);
    public abstract void disconnect();

}
