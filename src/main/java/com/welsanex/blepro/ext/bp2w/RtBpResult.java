/*
 * Holds the decoded outcome of a blood pressure measurement: the constructor passes the payload to
 * a doam reader and copies seven values into fields, a deflate flag, pressure, sys, dia, mean, pr
 * and result. After construction the object is a mutable holder. The setters overwrite single
 * fields without rereading the bytes, and toString lists every field.
 */
package com.welsanex.blepro.ext.bp2w;

import doad.doam;

public class RtBpResult {

    private boolean deflate;
    private int pressure;
    private int sys;
    private int dia;
    private int mean;
    private int pr;
    private int result;

    // Decodes the blood pressure result payload
    public RtBpResult(byte[] bytes) {
        // Accessor names do not follow field order here: sys comes from doaf, dia from doab and
        // result from doa. Keep this mapping in step with doam when editing either side.
        doam r = new doam(bytes);
        deflate = r.doag();
        pressure = r.doae();
        sys = r.doaf();
        dia = r.doab();
        mean = r.doac();
        pr = r.doad();
        result = r.doa();
    }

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
