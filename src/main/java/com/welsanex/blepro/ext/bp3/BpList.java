/*
 * Decodes a list of stored blood pressure records. The constructor wraps the bytes in a dobj
 * reader and takes the file version and file type. It then walks the reader's entry list, copies
 * eighteen values from each entry into a new Record and appends that Record to recordList. After
 * construction the object is a mutable holder whose getters and setters work on the stored values
 * and never reread the bytes.
 */
package com.welsanex.blepro.ext.bp3;

import doad.dobj;

import java.util.ArrayList;

public class BpList {

    private int fileVersion;
    private int fileType;
    /**
     * The list starts empty, so a payload with no entries yields an empty list rather than null;
     * setRecordList can still replace it, including with null.
     */
    private ArrayList<Record> recordList = new ArrayList<>();

    /**
     * Record is a non-static inner class, so each instance is bound to an enclosing BpList;
     * outside this class one is created as list.new Record(), not new Record().
     */
    public class Record {

        /**
         * measureTime is the only long field in Record and is filled directly from the entry's
         * doag accessor.
         */
        private long measureTime;
        private String fileName;
        private int uid;
        private int mode;
        private boolean uploadTag;
        private int interval;
        private int status;
        private int sys;
        private int dia;
        private int mean;
        private int pr;
        private int result;
        /**
         * The field names keep the is prefix, but their setters are setIrregular and setMovement,
         * matching the getters isIrregular and isMovement.
         */
        private boolean isIrregular;
        private boolean isMovement;
        private int level;
        private int duration;
        private int pulseOffset;
        private boolean waveFlag;

        public int getDia() {
            return dia;
        }

        public int getDuration() {
            return duration;
        }

        public String getFileName() {
            return fileName;
        }

        public int getInterval() {
            return interval;
        }

        public int getLevel() {
            return level;
        }

        public int getMean() {
            return mean;
        }

        public long getMeasureTime() {
            return measureTime;
        }

        public int getMode() {
            return mode;
        }

        public int getPr() {
            return pr;
        }

        public int getPulseOffset() {
            return pulseOffset;
        }

        public int getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }

        public int getSys() {
            return sys;
        }

        public int getUid() {
            return uid;
        }

        public boolean isIrregular() {
            return isIrregular;
        }

        public boolean isMovement() {
            return isMovement;
        }

        public boolean isUploadTag() {
            return uploadTag;
        }

        public boolean isWaveFlag() {
            return waveFlag;
        }

        public void setDia(int dia) {
            this.dia = dia;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setIrregular(boolean irregular) {
            isIrregular = irregular;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMean(int mean) {
            this.mean = mean;
        }

        public void setMeasureTime(long measureTime) {
            this.measureTime = measureTime;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMovement(boolean movement) {
            isMovement = movement;
        }

        public void setPr(int pr) {
            this.pr = pr;
        }

        public void setPulseOffset(int pulseOffset) {
            this.pulseOffset = pulseOffset;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUploadTag(boolean uploadTag) {
            this.uploadTag = uploadTag;
        }

        public void setWaveFlag(boolean waveFlag) {
            this.waveFlag = waveFlag;
        }

        @Override
        public String toString() {
            return "Record{" +
                    "measureTime=" + measureTime +
                    ", fileName='" + fileName + '\'' +
                    ", uid=" + uid +
                    ", mode=" + mode +
                    ", uploadTag=" + uploadTag +
                    ", interval=" + interval +
                    ", status=" + status +
                    ", sys=" + sys +
                    ", dia=" + dia +
                    ", mean=" + mean +
                    ", pr=" + pr +
                    ", result=" + result +
                    ", isIrregular=" + isIrregular +
                    ", isMovement=" + isMovement +
                    ", level=" + level +
                    ", duration=" + duration +
                    ", pulseOffset=" + pulseOffset +
                    ", waveFlag=" + waveFlag +
                    '}';
        }
    }

    // Decodes the record list file into one Record per entry
    public BpList(byte[] bytes) {
        // fileVersion and fileType are read before the loop; every Record value after that comes
        // from the entries in r.doa().
        dobj r = new dobj(bytes);
        fileVersion = r.doac();
        fileType = r.doab();
        // The loop calls r.doa() again on each pass and for every field, so it relies on doa()
        // returning the same list each time; an empty list gives zero passes and leaves recordList
        // empty.
        for (int i=0; i<r.doa().size(); i++) {
            Record record = new Record();
            // Each entry is cast to dobj.doa_2; an element of any other type throws
            // ClassCastException here, which aborts the constructor so no BpList is produced.
            record.setMeasureTime(((dobj.doa_2) r.doa().get(i)).doag());
            record.setFileName(((dobj.doa_2) r.doa().get(i)).doac());
            record.setUid(((dobj.doa_2) r.doa().get(i)).doan());
            record.setMode(((dobj.doa_2) r.doa().get(i)).doah());
            // The four boolean fields are uploadTag, isIrregular, isMovement and waveFlag; they
            // come from the entry's dob, dobc, dobd and doba accessors respectively.
            record.setUploadTag(((dobj.doa_2) r.doa().get(i)).dob());
            record.setInterval(((dobj.doa_2) r.doa().get(i)).doad());
            record.setStatus(((dobj.doa_2) r.doa().get(i)).doal());
            record.setSys(((dobj.doa_2) r.doa().get(i)).doam());
            record.setDia(((dobj.doa_2) r.doa().get(i)).doa());
            record.setMean(((dobj.doa_2) r.doa().get(i)).doaf());
            record.setPr(((dobj.doa_2) r.doa().get(i)).doai());
            record.setResult(((dobj.doa_2) r.doa().get(i)).doak());
            record.setIrregular(((dobj.doa_2) r.doa().get(i)).dobc());
            record.setMovement(((dobj.doa_2) r.doa().get(i)).dobd());
            record.setLevel(((dobj.doa_2) r.doa().get(i)).doae());
            record.setDuration(((dobj.doa_2) r.doa().get(i)).doab());
            record.setPulseOffset(((dobj.doa_2) r.doa().get(i)).doaj());
            record.setWaveFlag(((dobj.doa_2) r.doa().get(i)).doba());
            // Appending at the end keeps Record order the same as entry order, so with three
            // entries recordList holds them at indexes 0, 1 and 2 as they were read.
            recordList.add(record);
        }
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes to it shows up in
     * this BpList and in its toString.
     */
    public ArrayList<Record> getRecordList() {
        return recordList;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setRecordList(ArrayList<Record> recordList) {
        this.recordList = recordList;
    }

    @Override
    public String toString() {
        // recordList prints through ArrayList's toString, which calls each Record's toString, so
        // the output grows with the number of entries.
        return "BpList{" +
                "fileVersion=" + fileVersion +
                ", fileType=" + fileType +
                ", recordList=" + recordList +
                '}';
    }
}
