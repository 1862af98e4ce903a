/*
 * Carries one snapshot of live parameters as a mutable bean. These include measurement duration,
 * work mode, posture and its alarm, detachment state, respiratory rate, breath and temperature
 * alarms, temperature, the kick-quilt reminder, battery state and a startup value. Fields are set
 * one at a time and read back unchanged, with no checks or derived values. A partly filled
 * instance keeps zero, false or null for anything not set.
 */
package com.welsanex.blepro.ext.bbsm;

public class RtParam {
    private int duration;     // 测量时长
    private int deviceStatus; // 设备当前工作模式
    private int attitude;           // 当前体位判别
    private boolean attitudeAlarm;  // 体位异常
    private boolean leadOff; // 脱落
    private int respiratoryRate;    // 呼吸率
    /**
     * Unlike the boolean posture and kick-quilt alarms, the breath and temperature alarms are
     * ints, so they can carry more than two states.
     */
    private int breathAlarm;        // 呼吸报警
    private float temp;       // 体温值
    private int tempAlarm;          // 体温报警
    private boolean kickQuiltAlarm; // 踢被提醒
    /**
     * This is the only reference field; it stays null until setBattery is called.
     */
    private Battery battery;
    /**
     * Nothing in this class gives this value a meaning or a range.
     */
    private int startup;

    public int getAttitude() {
        return attitude;
    }

    public Battery getBattery() {
        return battery;
    }

    public int getBreathAlarm() {
        return breathAlarm;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getDuration() {
        return duration;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public int getStartup() {
        return startup;
    }

    public float getTemp() {
        return temp;
    }

    public int getTempAlarm() {
        return tempAlarm;
    }

    public boolean isAttitudeAlarm() {
        return attitudeAlarm;
    }

    public boolean isKickQuiltAlarm() {
        return kickQuiltAlarm;
    }

    public boolean isLeadOff() {
        return leadOff;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setAttitudeAlarm(boolean attitudeAlarm) {
        this.attitudeAlarm = attitudeAlarm;
    }

    public void setBattery(Battery battery) {
        this.battery = battery;
    }

    public void setBreathAlarm(int breathAlarm) {
        this.breathAlarm = breathAlarm;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setKickQuiltAlarm(boolean kickQuiltAlarm) {
        this.kickQuiltAlarm = kickQuiltAlarm;
    }

    public void setLeadOff(boolean leadOff) {
        this.leadOff = leadOff;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public void setStartup(int startup) {
        this.startup = startup;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public void setTempAlarm(int tempAlarm) {
        this.tempAlarm = tempAlarm;
    }

    @Override
    public String toString() {
        // Battery is added by string concatenation, so an unset battery prints as null and a set
        // one uses its own toString.
        return "RtParam{" +
                "duration=" + duration +
                ", deviceStatus=" + deviceStatus +
                ", attitude=" + attitude +
                ", attitudeAlarm=" + attitudeAlarm +
                ", leadOff=" + leadOff +
                ", respiratoryRate=" + respiratoryRate +
                ", breathAlarm=" + breathAlarm +
                ", temp=" + temp +
                ", tempAlarm=" + tempAlarm +
                ", kickQuiltAlarm=" + kickQuiltAlarm +
                ", battery=" + battery +
                ", startup=" + startup +
                '}';
    }
}
