// Stand-in for the QN scale SDK, which is not served: options for connecting a height-and-weight station.
package com.qn.device.out;

public class QNHeightDeviceConfig {
    public QNUser getUser() { return null; }
    public QNWiFiConfig getWiFiConfig() { return null; }
    public int getWeightUnit() { return 0; }
    public int getHeightUnit() { return 0; }
    public int getVoiceLanguage() { return 0; }
}
