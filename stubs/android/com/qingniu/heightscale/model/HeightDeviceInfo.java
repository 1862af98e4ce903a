// Stand-in for the QN scale SDK, which is not served: a height scale's settings.
package com.qingniu.heightscale.model;

public class HeightDeviceInfo {
    private int language, weightUnit, heightUnit, volumeSet;

    public void setLanguage(int v) { language = v; }
    public void setWeightUnit(int v) { weightUnit = v; }
    public void setHeightUnit(int v) { heightUnit = v; }
    public void setVolumeSet(int v) { volumeSet = v; }
}
