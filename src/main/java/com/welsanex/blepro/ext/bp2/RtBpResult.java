/*
 * Decodes a byte array through BpResultParser into seven values: a deflate flag, pressure, sys,
 * dia, mean, pr and an integer result code. All seven are filled once in the constructor and then
 * exposed through plain getters and setters. The raw bytes are not retained, so setters change
 * only this object. toString lists the fields in the same order the constructor reads them.
 */
package com.welsanex.blepro.ext.bp2;

import doad.BpResultParser;

public class RtBpResult {
    private boolean deflate;
    private int pressure;
    private int sys;
    private int dia;
    private int mean;
    private int pr;
    private int result;

    /**
     * The constructor makes one parser call per field in a fixed sequence. Data is passed to the
     * parser without any null or length check here, so any exception the parser raises on bad
     * input reaches the caller and no object is built.
     */
    public RtBpResult(byte[] data){
        BpResultParser parser = new BpResultParser(data);
        this.deflate = parser.readDeflate();
        this.pressure = parser.readPressure();
        this.sys = parser.readSys();
        this.dia = parser.readDia();
        this.mean = parser.readMean();
        this.pr = parser.readPr();
        this.result = parser.readResult();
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
