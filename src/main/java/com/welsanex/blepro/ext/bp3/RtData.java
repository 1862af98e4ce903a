/*
 * Bundles one RtParam with one RtStatus so both travel as a single object. Either one stays null
 * until its setter is called.
 */
package com.welsanex.blepro.ext.bp3;

public class RtData {

  private RtParam param;
  private RtStatus status;

  public RtParam getParam() {
    return param;
  }

  public RtStatus getStatus() {
    return status;
  }

  public void setParam(RtParam param) {
    this.param = param;
  }

  public void setStatus(RtStatus status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "RtData{" +
        "status=" + status +
        ", param=" + param +
        '}';
  }
}
