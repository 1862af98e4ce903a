/*
 * Holds one real-time attitude sample as a mutable bean: three accelerometer and three gyroscope
 * axes as raw shorts, pitch, roll and yaw as floats, plus a gesture code and a respiratory rate.
 * Every field stays zero until its setter is called. Nothing here checks ranges or links one field
 * to another.
 */
package com.welsanex.blepro.ext.bbsm;

public class RtAttitude {
    private short accX;    // 三轴加速度计
    private short accY;
    private short accZ;
    private short gX;      // 三轴陀螺仪
    private short gY;
    private short gZ;
    /**
     * Unlike the six raw axes, the three angles are floats, so they can hold fractional values the
     * shorts cannot.
     */
    private float pitch;
    private float roll;
    private float yaw;
    /**
     * Holds a plain int code; this class applies no mapping or validation to it.
     */
    private int gesture;
    private int respiratoryRate;

    public short getAccX() {
        return accX;
    }

    public short getAccY() {
        return accY;
    }

    public short getAccZ() {
        return accZ;
    }

    public int getGesture() {
        return gesture;
    }

    public float getPitch() {
        return pitch;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public float getRoll() {
        return roll;
    }

    public float getYaw() {
        return yaw;
    }

    /**
     * The gyroscope accessors follow the field names, giving getgX and setgX rather than getGX.
     */
    public short getgX() {
        return gX;
    }

    public short getgY() {
        return gY;
    }

    public short getgZ() {
        return gZ;
    }

    public void setAccX(short accX) {
        this.accX = accX;
    }

    public void setAccY(short accY) {
        this.accY = accY;
    }

    public void setAccZ(short accZ) {
        this.accZ = accZ;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setgX(short gX) {
        this.gX = gX;
    }

    public void setgY(short gY) {
        this.gY = gY;
    }

    public void setgZ(short gZ) {
        this.gZ = gZ;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, so a new field only appears here if it is
        // added by hand.
        return "RtAttitude{" +
                "accX=" + accX +
                ", accY=" + accY +
                ", accZ=" + accZ +
                ", gX=" + gX +
                ", gY=" + gY +
                ", gZ=" + gZ +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", yaw=" + yaw +
                ", gesture=" + gesture +
                ", respiratoryRate=" + respiratoryRate +
                '}';
    }
}
