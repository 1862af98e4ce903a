/*
 * Mutable holder for an integer type tag with its raw byte payload, plus four separate arrays of
 * ECG samples: bytes, floats, filtered floats and shorts. Nothing here fills or links these
 * fields, so each stays null or zero until its setter runs, and nothing keeps the arrays
 * consistent with paramData or with each other. Setters store the given array reference directly
 * and getters return it, so changing a returned array changes this object. The class defines no
 * toString, so RtData.toString shows it in Object's default class-and-hash form.
 */
package com.welsanex.blepro.ext.bp2;

public class RtParam {
    private int paramDataType;
    private byte[] paramData;

    private byte[] ecgBytes;
    private float[] ecgFloats;
    private float[] ecgFloatsFilter;
    private short[] ecgShorts;

    public byte[] getEcgBytes() {
        return ecgBytes;
    }
    public float[] getEcgFloats() {
        return ecgFloats;
    }
    public float[] getEcgFloatsFilter() {
        return ecgFloatsFilter;
    }
    public short[] getEcgShorts() {
        return ecgShorts;
    }
    public byte[] getParamData() {
        return paramData;
    }

    public int getParamDataType() {
        return paramDataType;
    }

    public void setEcgBytes(byte[] ecgBytes) {
        this.ecgBytes = ecgBytes;
    }

    public void setEcgFloats(float[] ecgFloats) {
        this.ecgFloats = ecgFloats;
    }

    public void setEcgFloatsFilter(float[] ecgFloatsFilter) {
        this.ecgFloatsFilter = ecgFloatsFilter;
    }

    public void setEcgShorts(short[] ecgShorts) {
        this.ecgShorts = ecgShorts;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }
    public void setParamDataType(int paramDataType) {
        this.paramDataType = paramDataType;
    }
}
