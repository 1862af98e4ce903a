// Stand-in for the QN scale SDK, which is not served: the shared unit/voice settings sent to scales.
package com.qingniu.scale.model;

public class BleScaleConfig {
    private int scaleUnit = 1;
    private int heightUnit = 1;
    private int voiceSet;

    public int getScaleUnit() { return scaleUnit; }
    public void setScaleUnit(int scaleUnit) { this.scaleUnit = scaleUnit; }
    public void setHeightUnit(int heightUnit) { this.heightUnit = heightUnit; }
    public void setVoiceSet(int voiceSet) { this.voiceSet = voiceSet; }
}
