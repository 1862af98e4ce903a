/*
 * Mutable settings holder with a sound on/off flag and an integer averaging-mode value. Both
 * default to false and 0 until set, and no range check limits which mode numbers are accepted.
 */
package com.welsanex.blepro.ext.bp2w;

public class Bp2wConfig {
    private boolean soundOn;
    private int     avgMeasureMode;

    public int getAvgMeasureMode() {
        return avgMeasureMode;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setAvgMeasureMode(int avgMeasureMode) {
        this.avgMeasureMode = avgMeasureMode;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    @Override
    public String toString() {
        return "Bp2wConfig{" +
                "soundOn=" + soundOn +
                ", avgMeasureMode=" + avgMeasureMode +
                '}';
    }
}
