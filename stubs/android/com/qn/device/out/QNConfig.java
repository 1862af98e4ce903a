// Stand-in for the QN scale SDK, which is not served: the SDK settings (unit index 0 kg, 1 lb, 2 jin, 3 st).
package com.qn.device.out;

public class QNConfig {
    private int unit;
    private int heightUnit;
    private boolean notCheckGPS;
    private boolean enhanceBleBroadcast;
    private int duration;

    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getHeightUnit() { return heightUnit; }
    public boolean isNotCheckGPS() { return notCheckGPS; }
    public boolean isEnhanceBleBroadcast() { return enhanceBleBroadcast; }
    public void setDuration(int duration) { this.duration = duration; }
}
