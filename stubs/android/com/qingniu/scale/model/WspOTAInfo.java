// Stand-in for the QN scale SDK, which is not served: a firmware image for a scale.
package com.qingniu.scale.model;

public class WspOTAInfo {
    private byte[] otaData;
    private int otaVer;

    public void setOTAData(byte[] otaData) { this.otaData = otaData; }
    public void setOTAVer(int otaVer) { this.otaVer = otaVer; }
}
