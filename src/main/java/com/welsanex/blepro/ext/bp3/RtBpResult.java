/*
 * Holds one reading decoded from a byte array. The constructor wraps the bytes in a doam reader
 * and copies seven values into fields. After that, the getters and setters expose each value and
 * toString prints all of them.
 */
package com.welsanex.blepro.ext.bp3;

import doad.doam;

public class RtBpResult {

  private boolean deflate;
  private int pressure;
  private int sys;
  private int dia;
  private int mean;
  private int pr;
  private int result;

  public int getDia() {
    return dia;
  }

  public int getMean() {
    return mean;
  }

  public int getPr() {
    return pr;
  }

  public int getPressure() {
    return pressure;
  }

  public int getResult() {
    return result;
  }

  public int getSys() {
    return sys;
  }

  public boolean isDeflate() {
    return deflate;
  }

  /**
   * Each field is filled from its own doam call, so the mapping from reader method to field
   * decides which value lands where. Swapping two calls would silently swap two fields.
   */
  public RtBpResult(byte[] data) {
      doam reader = new doam(data);
      this.deflate = reader.doag();
      this.pressure = reader.doae();
      this.sys = reader.doaf();
      this.dia = reader.doab();
      this.mean = reader.doac();
      this.pr = reader.doad();
      this.result = reader.doa();
  }
  /**
   * The setters only overwrite fields; they never touch the byte array the object was built from.
   */
  public void setDeflate(boolean deflate) {
    this.deflate = deflate;
  }

  public void setDia(int dia) {
    this.dia = dia;
  }

  public void setMean(int mean) {
    this.mean = mean;
  }

  public void setPr(int pr) {
    this.pr = pr;
  }

  public void setPressure(int pressure) {
    this.pressure = pressure;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setSys(int sys) {
    this.sys = sys;
  }

  @Override
  public String toString() {
    return "RtBpResult{" +
        "deflate=" + deflate +
        ", pressure=" + pressure +
        ", sys=" + sys +
        ", dia=" + dia +
        ", mean=" + mean +
        ", pr=" + pr +
        ", result=" + result +
        '}';
  }

}
