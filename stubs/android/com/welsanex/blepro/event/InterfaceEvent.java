// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.event;

/** One event from a connected device: the device model and the decoded payload. */
public class InterfaceEvent {
    private final int model;
    private final Object data;

    public InterfaceEvent(int model, Object data) {
        this.model = model;
        this.data = data;
    }

    public int getModel() { return model; }

    public Object getData() { return data; }

    @Override
    public String toString() { return "InterfaceEvent{model=" + model + ", data=" + data + '}'; }
}
