/*
 * Plain mutable holder for three settings: a sound on/off flag, an average measure mode and a
 * volume. Nothing here decodes or checks the values; the fields stay false and 0 until set, and
 * toString prints all three.
 */
package com.welsanex.blepro.ext.bp3;

public class Bp3Config {

    private boolean soundOn;
    private int avgMeasureMode;
    private int volume;

    public int getAvgMeasureMode() {
        return avgMeasureMode;
    }

    public int getVolume() {
        return volume;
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

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "Bp3Config{" +
                "soundOn=" + soundOn +
                ", avgMeasureMode=" + avgMeasureMode +
                ", volume=" + volume +
                '}';
    }
}
