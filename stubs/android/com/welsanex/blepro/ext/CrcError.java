// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.ext;

/** A reply frame failed its CRC. type 0: a file-read reply, type 1: any other reply. */
public class CrcError {
    private final int model;
    private final int type;

    public CrcError(int model, int type) {
        this.model = model;
        this.type = type;
    }

    public int getModel() { return model; }

    public int getType() { return type; }

    @Override
    public String toString() { return "CrcError{model=" + model + ", type=" + type + '}'; }
}
