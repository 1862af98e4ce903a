// Stand-in for the QN scale SDK, which is not served: a firmware image to install.
package com.qn.device.out;

public class QNBleOTAConfig {
    private byte[] otaData;
    private int otaVer;

    public byte[] getOTAData() { return otaData; }
    public int getOTAVer() { return otaVer; }
}
