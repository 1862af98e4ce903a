// Stand-in for the QN scale SDK, which is not served: the tape ruler's user/device record.
package com.qingniu.tape.model;

public class TapeUser {
    private String userId, mac, internalModel, bluetoothName;

    public void setUserId(String v) { userId = v; }
    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public void setInternalModel(String v) { internalModel = v; }
    public void setBluetoothName(String v) { bluetoothName = v; }
}
