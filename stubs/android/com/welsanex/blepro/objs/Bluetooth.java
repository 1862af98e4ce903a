// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.objs;

import android.bluetooth.BluetoothDevice;

/** A found device with the SDK's model number, chosen from the advertised name prefix. */
public class Bluetooth {
    public static final int MODEL_UNKNOWN = 0;
    public static final int MODEL_ER2 = 8;
    public static final int MODEL_DUOEK = 33;
    public static final int MODEL_BP2 = 11;
    public static final int MODEL_BP2A = 12;

    private final int model;
    private final String name;
    private final BluetoothDevice device;
    private final int rssi;

    public Bluetooth(int model, String name, BluetoothDevice device, int rssi) {
        this.model = model;
        this.name = name;
        this.device = device;
        this.rssi = rssi;
    }

    public static int getDeviceModel(String name) {
        if (name == null) return MODEL_UNKNOWN;
        if (name.startsWith("ER2")) return MODEL_ER2;
        if (name.startsWith("DuoEK")) return MODEL_DUOEK;
        if (name.startsWith("BP2A")) return MODEL_BP2A;
        if (name.startsWith("BP2")) return MODEL_BP2;
        return MODEL_UNKNOWN;
    }

    public static String getDeviceName(int model) {
        switch (model) {
            case MODEL_ER2: return "ER2";
            case MODEL_DUOEK: return "DuoEK";
            case MODEL_BP2: return "BP2";
            case MODEL_BP2A: return "BP2A";
            default: return "";
        }
    }

    public static boolean isBp(int model) {
        return model == MODEL_BP2 || model == MODEL_BP2A;
    }

    public int getModel() { return model; }

    public BluetoothDevice getDevice() { return device; }

    @Override
    public String toString() { return "Bluetooth{model=" + model + ", name=" + name + ", rssi=" + rssi + '}'; }
}
