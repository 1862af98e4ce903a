/*
 * Turns a raw byte array into a flat set of fields by handing it to a doej instance and storing
 * each of that object's results one by one. The no-argument constructor instead starts empty for
 * filling through setters. The byte constructor reads everything in one pass: the scalar values, a
 * CheckmeEcgDiagnosis filled from flags read off parser.doa(), and several arrays. After that the
 * parser is dropped. Arrays are kept by reference, so getters return the same arrays the
 * constructor or a setter received.
 */
package com.welsanex.blepro.ext.checkme;

import doac.doej;

import java.util.Arrays;

public class EcgFile {

    /**
     * Nothing here checks this value against the length of hrsData or waveData. The size fields
     * and the arrays can disagree if a setter changes one without the other.
     */
    private int hrsDataSize;
    private int recordingTime;
    private int waveDataSize;
    private int hr;
    private float st;
    private int qrs;
    private int pvcs;
    private int qtc;
    private int result;
    /**
     * Only the byte constructor creates this. After the no-argument constructor it is null, so
     * getDiagnosis can return null.
     */
    private CheckmeEcgDiagnosis diagnosis;
    private int measureMode;
    private String measureModeMess;
    private int filterMode;
    private int qt;

    public EcgFile(byte[] data) {
        // The parser is local, so every value must be pulled from it inside this constructor. Once
        // the constructor returns, only what was stored in fields remains.
        doej parser = new doej(data);

        hrsDataSize = parser.doae();
        recordingTime = parser.doam();
        waveDataSize = parser.dobe();
        hr = parser.doac();
        st = parser.dob();
        qrs = parser.doaj();
        pvcs = parser.doai();
        qtc = parser.doal();
        result = parser.doan();
        // Each flag comes from its own call to parser.doa(). None of the diagnosis is taken from
        // the scalar fields assigned above.
        diagnosis = new CheckmeEcgDiagnosis();
        diagnosis.setData(parser.doa().doa());
        diagnosis.setRegular(parser.doa().doak());
        diagnosis.setPoorSignal(parser.doa().doai());
        diagnosis.setHighHr(parser.doa().doac());
        diagnosis.setLowHr(parser.doa().doag());
        diagnosis.setIrregular(parser.doa().doaf());
        diagnosis.setHighQrs(parser.doa().doad());
        diagnosis.setHighSt(parser.doa().doae());
        diagnosis.setLowSt(parser.doa().doah());
        diagnosis.setPrematureBeat(parser.doa().doaj());
        measureMode = parser.doag();
        measureModeMess = parser.doah();
        filterMode = parser.doab();
        qt = parser.doak();
        // These fields are declared below the constructor but have no initializers. Java runs
        // field initialization before this body, so these assignments are not overwritten.
        hrsData = parser.doad();
        hrsIntData = parser.doaf();
        waveData = parser.dobd();
        waveShortData = parser.dobg();
        waveDecompress = parser.dobf();
        wFs = parser.doba();
        wFsDecompress = parser.dobc();

    }

    private byte[] hrsData;
    private int[] hrsIntData;
    private byte[] waveData;
    private short[] waveShortData;
    private short[] waveDecompress;
    private float[] wFs;
    private float[] wFsDecompress;

    /**
     * Leaves every field at its Java default: numbers are 0, and measureModeMess, diagnosis and
     * all arrays are null.
     */
    public EcgFile() {
    }

    public CheckmeEcgDiagnosis getDiagnosis() {
        return diagnosis;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public int getHr() {
        return hr;
    }

    /**
     * Returns the stored reference itself, not a copy. Edits to the returned array are visible to
     * this object and to every other holder of it.
     */
    public byte[] getHrsData() {
        return hrsData;
    }

    public int getHrsDataSize() {
        return hrsDataSize;
    }

    public int[] getHrsIntData() {
        return hrsIntData;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public String getMeasureModeMess() {
        return measureModeMess;
    }

    public int getPvcs() {
        return pvcs;
    }

    public int getQrs() {
        return qrs;
    }

    public int getQt() {
        return qt;
    }

    public int getQtc() {
        return qtc;
    }

    public int getRecordingTime() {
        return recordingTime;
    }

    public int getResult() {
        return result;
    }

    public float getSt() {
        return st;
    }

    public byte[] getWaveData() {
        return waveData;
    }

    public int getWaveDataSize() {
        return waveDataSize;
    }

    public short[] getWaveDecompress() {
        return waveDecompress;
    }

    public short[] getWaveShortData() {
        return waveShortData;
    }

    public float[] getwFs() {
        return wFs;
    }

    public float[] getwFsDecompress() {
        return wFsDecompress;
    }

    public void setDiagnosis(CheckmeEcgDiagnosis diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    /**
     * Keeps the passed array as it is, so later edits by the caller show through this object.
     * hrsDataSize is not updated to match.
     */
    public void setHrsData(byte[] hrsData) {
        this.hrsData = hrsData;
    }

    public void setHrsDataSize(int hrsDataSize) {
        this.hrsDataSize = hrsDataSize;
    }

    public void setHrsIntData(int[] hrsIntData) {
        this.hrsIntData = hrsIntData;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public void setMeasureModeMess(String measureModeMess) {
        this.measureModeMess = measureModeMess;
    }

    public void setPvcs(int pvcs) {
        this.pvcs = pvcs;
    }

    public void setQrs(int qrs) {
        this.qrs = qrs;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    public void setQtc(int qtc) {
        this.qtc = qtc;
    }

    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSt(float st) {
        this.st = st;
    }

    public void setWaveData(byte[] waveData) {
        this.waveData = waveData;
    }

    public void setWaveDataSize(int waveDataSize) {
        this.waveDataSize = waveDataSize;
    }

    public void setWaveDecompress(short[] waveDecompress) {
        this.waveDecompress = waveDecompress;
    }

    public void setWaveShortData(short[] waveShortData) {
        this.waveShortData = waveShortData;
    }

    public void setwFs(float[] wFs) {
        this.wFs = wFs;
    }

    public void setwFsDecompress(float[] wFsDecompress) {
        this.wFsDecompress = wFsDecompress;
    }

    @Override
    public String toString() {
        // Arrays.toString renders a null array as null, so an object from the no-argument
        // constructor prints hrsData=null and diagnosis=null. Once the wave arrays are set, the
        // output grows with their length.
        return "EcgFile{" +
                "hrsDataSize=" + hrsDataSize +
                ", recordingTime=" + recordingTime +
                ", waveDataSize=" + waveDataSize +
                ", hr=" + hr +
                ", st=" + st +
                ", qrs=" + qrs +
                ", pvcs=" + pvcs +
                ", qtc=" + qtc +
                ", result=" + result +
                ", diagnosis=" + diagnosis +
                ", measureMode=" + measureMode +
                ", measureModeMess='" + measureModeMess + '\'' +
                ", filterMode=" + filterMode +
                ", qt=" + qt +
                ", hrsData=" + Arrays.toString(hrsData) +
                ", hrsIntData=" + Arrays.toString(hrsIntData) +
                ", waveData=" + Arrays.toString(waveData) +
                ", waveShortData=" + Arrays.toString(waveShortData) +
                ", waveDecompress=" + Arrays.toString(waveDecompress) +
                ", wFs=" + Arrays.toString(wFs) +
                ", wFsDecompress=" + Arrays.toString(wFsDecompress) +
                '}';
    }
}
