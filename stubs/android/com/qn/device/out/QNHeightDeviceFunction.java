// Stand-in for the QN scale SDK, which is not served: settings for a height-and-weight station.
package com.qn.device.out;

public class QNHeightDeviceFunction {
    public int getLanguage() { return 0; }
    public int getWeightUnit() { return 0; }
    public int getHeightUnit() { return 0; }
    public int getVolume() { return 0; }
}
