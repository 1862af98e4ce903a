/*
 * Holds a decoded ECG result: the constructor reads the payload through a dob reader and stores a
 * numeric result, a diagnosis object and four integer measures, hr, qrs, pvcs and qtc. The
 * diagnosis is built from a nested value rather than copied directly; the rest are plain int
 * fields with getters and setters.
 */
package com.welsanex.blepro.ext.bp2w;

import doad.dob;

public class RtEcgResult {

    private int result;
    private EcgDiagnosis diagnosis;
    private int hr;
    private int qrs;
    private int pvcs;
    private int qtc;

    // Decodes the ECG result payload
    public RtEcgResult(byte[] bytes) {
        dob r = new dob(bytes);
        result = r.doaf();
        // r.doa() yields an intermediate object, and that object's own doa() value is what
        // EcgDiagnosis is constructed from, so this line depends on two levels of accessor.
        diagnosis = new EcgDiagnosis(r.doa().doa());
        hr = r.doab();
        qrs = r.doad();
        pvcs = r.doac();
        qtc = r.doae();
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
