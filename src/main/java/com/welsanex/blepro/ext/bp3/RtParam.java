/*
 * Holds parameter data as raw bytes with an int type tag, plus the ECG signal in up to four forms:
 * bytes, floats, filtered floats and shorts. No field is filled here, so every array starts null
 * until its setter runs. The getters return the stored array itself, not a copy.
 */
package com.welsanex.blepro.ext.bp3;

public class RtParam {

  private byte[] paramData;
  /**
   * The tag is stored as given; nothing here checks it against paramData.
   */
  private int paramDataType;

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
