/*
 * Decodes a file by passing its raw bytes to a BpFileReader and copying each value the reader
 * returns into a plain field. The byte array itself is not kept. After construction, the setters
 * can overwrite any field, so the stored values may no longer match the source file.
 */
package com.welsanex.blepro.ext.bp2;

import fileparser.BpFileReader;

public class BpFile {
    private int fileVersion;
    private int fileType;
    private long measureTime;
    private int sys;
    private int dia;
    private int mean;
    private int pr;
    private boolean arrhythmia;

    public BpFile(byte[] file) {
        // The reader is local to the constructor and is dropped once all eight values are read.
        BpFileReader reader = new BpFileReader(file);
        fileVersion = reader.readFileVersion();
        fileType = reader.readFileType();
        // The time is stored exactly as the reader returns it, with no time-zone adjustment in
        // this class.
        measureTime = reader.readMeasureTime();
        sys = reader.readSys();
        dia = reader.readDia();
        mean = reader.readMean();
        pr = reader.readPr();
        // Only a reader value of exactly 1 gives true; 0, 2 or any other value gives false.
        arrhythmia = (reader.readArrhythmia() == 1 ? true : false);
    }

    public int getDia() {
        return dia;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public int getMean() {
        return mean;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public int getPr() {
        return pr;
    }

    public int getSys() {
        return sys;
    }

    public boolean isArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(boolean arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setMean(int mean) {
        this.mean = mean;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order.
        return "BpFile{" +
                "fileVersion=" + fileVersion +
                ", fileType=" + fileType +
                ", measureTime=" + measureTime +
                ", sys=" + sys +
                ", dia=" + dia +
                ", mean=" + mean +
                ", pr=" + pr +
                ", arrhythmia=" + arrhythmia +
                '}';
    }
}
