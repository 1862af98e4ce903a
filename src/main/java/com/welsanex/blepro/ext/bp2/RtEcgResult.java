/*
 * Decodes a byte array through EcgResultParser into an integer result code, an EcgDiagnosis and
 * four integer values (hr, qrs, pvcs, qtc). Every field is set once in the constructor and can be
 * replaced afterwards through its setter. The source bytes are not kept, so replaced values are
 * not checked against them. setDiagnosis accepts any EcgDiagnosis reference, and toString prints
 * whatever is stored there.
 */
package com.welsanex.blepro.ext.bp2;

import doad.EcgResultParser;

public class RtEcgResult {
    private int result;
    private EcgDiagnosis diagnosis;
    private int hr;
    private int qrs;
    private int pvcs;
    private int qtc;

    public RtEcgResult(byte[] data){
        EcgResultParser parser = new EcgResultParser(data);
        this.result = parser.readResult();
        // The diagnosis is not stored as the parser returns it. Its raw value is read out and
        // passed to a new EcgDiagnosis, so this object holds its own EcgDiagnosis instance built
        // from that value.
        this.diagnosis = new EcgDiagnosis(parser.readDiagnosis().readValue());
        this.hr = parser.readHr();
        this.qrs = parser.readQrs();
        this.pvcs = parser.readPvcs();
        this.qtc = parser.readQtc();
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
