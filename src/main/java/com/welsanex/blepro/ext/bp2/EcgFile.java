/*
 * Decodes a recording file by passing its bytes to an EcgFileReader and copying each value into a
 * field. The fields are the version and type, the measure and recording times, a result code, a
 * diagnosis, four measured ints, the cable flag, and the waveform in three forms. The source array
 * is not kept. All values are fixed at construction unless a setter later replaces them.
 */
package com.welsanex.blepro.ext.bp2;

import fileparser.EcgFileReader;

public class EcgFile {
    private int fileVersion;
    private int fileType;
    private long measureTime;
    private int recordingTime;
    private int result;
    private EcgDiagnosis diagnosis;
    private int hr;
    private int qrs;
    private int pvcs;
    private int qtc;
    private boolean connectCable;
    private byte[] waveData;
    private short shortWave[];
    private float floatWave[];

    public EcgFile(byte[] file) {
        EcgFileReader ecgFile = new EcgFileReader(file);
        fileVersion = ecgFile.readFileVersion();
        fileType = ecgFile.readFileType();
        measureTime = ecgFile.readMeasureTime();
        recordingTime = ecgFile.readRecordingTime();
        result = ecgFile.readResult();

        // The reader's diagnosis object is not stored. Only its getValue() result is passed to a
        // new EcgDiagnosis, so this instance owns a separate object.
        diagnosis = new EcgDiagnosis(ecgFile.readDiagnosis().getValue());
        hr = ecgFile.readHr();
        qrs = ecgFile.readQrs();
        pvcs = ecgFile.readPvcs();
        qtc = ecgFile.readQtc();
        connectCable = ecgFile.readConnectCable();

        // The waveform is fetched three times, as raw bytes, as shorts and as floats. Each fetch
        // is a separate reader call, and the three arrays are kept side by side.
        waveData = ecgFile.readWaveData();
        shortWave = ecgFile.readWaveShortData();
        floatWave = ecgFile.readWaveFloatData();
    }

    public EcgDiagnosis getDiagnosis() {
        return diagnosis;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public int getHr() {
        return hr;
    }

    public long getMeasureTime() {
        return measureTime;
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

    public int getRecordingTime() {
        return recordingTime;
    }

    public int getResult() {
        return result;
    }

    /**
     * The stored arrays are returned directly, so a caller's edits change this object's data.
     */
    public byte[] getWaveData() {
        return waveData;
    }

    public float[] getWaveFloatData() {
        return floatWave;
    }

    public short[] getWaveShortData() {
        return shortWave;
    }

    public boolean isConnectCable() {
        return connectCable;
    }

    public void setConnectCable(boolean connectCable) {
        this.connectCable = connectCable;
    }

    public void setDiagnosis(EcgDiagnosis diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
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

    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Each wave setter replaces only its own array; the other two forms are not recomputed to
     * match.
     */
    public void setWaveData(byte[] waveData) {
        this.waveData = waveData;
    }

    public void setWaveFloatData(float[] floater) {
        this.floatWave = floater;
    }

    public void setWaveShortData(short[] wave) {
        this.shortWave = wave;
    }

    @Override
    public String toString() {
        // All three wave arrays are left out, so the output stays short however long the recording
        // is.
        return "EcgFile{" +
                "fileVersion=" + fileVersion +
                ", fileType=" + fileType +
                ", measureTime=" + measureTime +
                ", recordingTime=" + recordingTime +
                ", result=" + result +
                ", diagnosis=" + diagnosis +
                ", hr=" + hr +
                ", qrs=" + qrs +
                ", pvcs=" + pvcs +
                ", qtc=" + qtc +
                ", connectCable=" + connectCable +
                '}';
    }
}
