package com.eltetra.archerfish.entity;

/**
 * Settings an ECG recorder reports.
 */
public class EcgSettings {
    private String currentLanguage;
    private boolean waveFilter;
    private boolean antialias;
    private boolean measureMode;
    private int saveTime;
    private boolean heartbeatSound;
    private boolean shieldAnalyseSet;

    public EcgSettings(String currentLanguage, boolean waveFilter, boolean antialias, boolean measureMode,
                       int saveTime, boolean heartbeatSound, boolean shieldAnalyseSet) {
        this.currentLanguage = currentLanguage;
        this.waveFilter = waveFilter;
        this.antialias = antialias;
        this.measureMode = measureMode;
        this.saveTime = saveTime;
        this.heartbeatSound = heartbeatSound;
        this.shieldAnalyseSet = shieldAnalyseSet;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public boolean isWaveFilter() {
        return waveFilter;
    }

    public boolean isAntialias() {
        return antialias;
    }

    public boolean isMeasureMode() {
        return measureMode;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public boolean isHeartbeatSound() {
        return heartbeatSound;
    }

    public boolean isShieldAnalyseSet() {
        return shieldAnalyseSet;
    }
}
