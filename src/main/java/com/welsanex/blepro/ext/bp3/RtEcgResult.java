/*
 * Holds six values decoded from a byte array through a dob reader: a result code, an EcgDiagnosis
 * and four integers. Each value has a getter and a setter.
 */
package com.welsanex.blepro.ext.bp3;

import doad.dob;

public class RtEcgResult {

  private int result;
  private EcgDiagnosis diagnosis;
  private int hr;
  private int qrs;
  private int pvcs;
  private int qtc;

  /**
   * The diagnosis is built in two steps: reader.doa() returns an object, and that object's own
   * doa() value is passed to the EcgDiagnosis constructor. Every other field takes a single reader
   * call.
   */
  public RtEcgResult(byte[] data) {
      dob reader = new dob(data);
      this.result = reader.doaf();
      this.diagnosis = new EcgDiagnosis(reader.doa().doa());
      this.hr = reader.doab();
      this.qrs = reader.doad();
      this.pvcs = reader.doac();
      this.qtc = reader.doae();
  }

  public EcgDiagnosis getDiagnosis() {
    return diagnosis;
  }

  public int getHr() {
    return hr;
  }

  public int getPvcs() {
    return pvcs;
  }

  public int getQrs() {
    return qrs;
  }

  public int getQtc() {
    return qtc;
  }

  public int getResult() {
    return result;
  }

  /**
   * A replaced diagnosis is stored as given, so nothing keeps it consistent with the other fields.
   */
  public void setDiagnosis(EcgDiagnosis diagnosis) {
    this.diagnosis = diagnosis;
  }

  public void setHr(int hr) {
    this.hr = hr;
  }

  public void setPvcs(int pvcs) {
    this.pvcs = pvcs;
  }

  public void setQrs(int qrs) {
    this.qrs = qrs;
  }

  public void setQtc(int qtc) {
    this.qtc = qtc;
  }

  public void setResult(int result) {
    this.result = result;
  }

  @Override
  public String toString() {
    return "RtEcgResult{" +
        "result=" + result +
        ", diagnosis=" + diagnosis +
        ", hr=" + hr +
        ", qrs=" + qrs +
        ", pvcs=" + pvcs +
        ", qtc=" + qtc +
        '}';
  }
}
