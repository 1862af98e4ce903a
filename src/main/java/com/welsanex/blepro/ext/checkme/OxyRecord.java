/*
 * Mutable holder for one record: a name, a long timestamp, split date and time parts, an int
 * measure mode with a separate text form, and four readings named spo2, pr, pi and result. Values
 * go in only through the setters and come out through the getters or toString. Nothing validates
 * ranges or keeps related fields in step.
 */
package com.welsanex.blepro.ext.checkme;

public class OxyRecord {

    /**
     * Stored separately from year through second. Neither is derived from the other, so a caller
     * reading both must have set both.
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
    //测量方式
    private int measureMode;
    /**
     * Not linked to measureMode. It stays null until its own setter runs, even if measureMode has
     * been set.
     */
    private String measureModeMess;
    //测量结果
    private int spo2;
    private int pr;
    /**
     * The only float field; the other readings are int. toString prints it with Java float
     * formatting, so 2f appears as 2.0.
     */
    private float pi;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a stored 0.
     */
    private int result;

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public String getMeasureModeMess() {
        return measureModeMess;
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

    public int getPr() {
        return pr;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getResult() {
        return result;
    }

    public int getSecond() {
        return second;
    }

    public int getSpo2() {
        return spo2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public void setMeasureModeMess(String measureModeMess) {
        this.measureModeMess = measureModeMess;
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

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Output follows declaration order, ending with result. A record never given any setter
        // prints recordName='null', measureModeMess='null' and zero for every number.
        return "OxyRecord{" +
                "timestamp=" + timestamp +
                ", recordName='" + recordName + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", measureMode=" + measureMode +
                ", measureModeMess='" + measureModeMess + '\'' +
                ", spo2=" + spo2 +
                ", pr=" + pr +
                ", pi=" + pi +
                ", result=" + result +
                '}';
    }
}
