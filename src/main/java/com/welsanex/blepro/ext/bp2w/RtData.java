/*
 * Pairs one status object with one parameter object as a single real-time snapshot; both stay null
 * until their setters are called, and toString prints null for any unset part.
 */
package com.welsanex.blepro.ext.bp2w;

public class RtData {

    private RtStatus status;
    private RtParam param;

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
