/*
 * Mutable holder for one combined record: a name, a long timestamp, split date and time parts,
 * three groups of measurement fields each with its own int result code, and a boolean voice flag.
 * Data enters only through the setters and leaves through the getters or toString. No method
 * validates a value or derives one field from another. Every field therefore holds exactly what
 * was last set, or the Java default (0, 0.0f, false, null) if it never was.
 */
package com.welsanex.blepro.ext.checkme;

public class DlcRecord {

    /**
     * Kept separately from the date and time parts. Setting one never changes the others, so a
     * caller reading both must have set both.
     */
    private long timestamp;
    private String recordName;
    //日期
    private int year;
    private int month;
    private int day;
    //时间
    private int hour;
    private int minute;
    private int second;
    //心电
    private int hr;
    /**
     * This class attaches no meaning or range to ecgResult, spo2Result or bpiResult. An unset code
     * reads as 0, the same as a stored 0.
     */
    private int ecgResult;
    //血氧
    private int spo2;
    /**
     * Kept as a float, unlike every other reading here. toString prints it with Java float
     * formatting, so 1.5f appears as 1.5 and 2f as 2.0.
     */
    private float pi;
    private int spo2Result;
    //血压
    private int bpi, dia, sys;
    private int bpiResult;
    //语音提示
    private boolean voice;

    public int getBpi() {
        return bpi;
    }

    public int getBpiResult() {
        return bpiResult;
    }

    public int getDay() {
        return day;
    }

    public int getDia() {
        return dia;
    }

    public int getEcgResult() {
        return ecgResult;
    }

    public int getHour() {
        return hour;
    }

    public int getHr() {
        return hr;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public float getPi() {
        return pi;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getSecond() {
        return second;
    }

    public int getSpo2() {
        return spo2;
    }

    public int getSpo2Result() {
        return spo2Result;
    }

    public int getSys() {
        return sys;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getYear() {
        return year;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setBpi(int bpi) {
        this.bpi = bpi;
    }

    public void setBpiResult(int bpiResult) {
        this.bpiResult = bpiResult;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setEcgResult(int ecgResult) {
        this.ecgResult = ecgResult;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPi(float pi) {
        this.pi = pi;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setSpo2Result(int spo2Result) {
        this.spo2Result = spo2Result;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order after the fixed label text. A null recordName
        // prints as recordName='null'.
        return "DluRecord{" +
                "timestamp=" + timestamp +
                ", recordName='" + recordName + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", hr=" + hr +
                ", ecgResult=" + ecgResult +
                ", spo2=" + spo2 +
                ", pi=" + pi +
                ", spo2Result=" + spo2Result +
                ", bpi=" + bpi +
                ", dia=" + dia +
                ", sys=" + sys +
                ", bpiResult=" + bpiResult +
                ", voice=" + voice +
                '}';
    }
}
