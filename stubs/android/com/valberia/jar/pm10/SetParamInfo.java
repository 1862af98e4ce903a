// Stand-in for the Valberia PM10 classic-Bluetooth library (com.valberia.jar.pm10), which is not served:
// written from its callers (MtBuf, MyDevicePackManager). Frames are 64 bytes, values in 7-bit bytes.
package com.valberia.jar.pm10;

public class SetParamInfo {
    public enum SaveTimeChoose { TIME_15, TIME_30, TIME_60 }

    SaveTimeChoose saveTime = SaveTimeChoose.TIME_30;
    int currentLanguage;
    boolean waveFilter, antialias, measureMode, heartbeatSound, shieldAnalyseSet;

    public void setSaveTime(SaveTimeChoose saveTime) { this.saveTime = saveTime; }

    public void setCurrentLanguage(int currentLanguage) { this.currentLanguage = currentLanguage; }

    public void setWaveFilter(boolean v) { waveFilter = v; }

    public void setAntialias(boolean v) { antialias = v; }

    public void setMeasureMode(boolean v) { measureMode = v; }

    public void setHeartbeatSound(boolean v) { heartbeatSound = v; }

    public void setShieldAnalyseSet(boolean v) { shieldAnalyseSet = v; }
}
