/*
 * Mutable holder for one record: a name, a long timestamp, split date and time parts, an int
 * measure mode with a separate text form, an int result and a voice flag. Setters store exactly
 * what they are given and getters return it. No method ties measureMode to measureModeMess or the
 * timestamp to the date parts, so a caller must set each pair consistently itself.
 */
package com.welsanex.blepro.ext.checkme;

public class EcgRecord {

    /**
     * Stored separately from year through second. Neither is computed from the other, so both must
     * be set if both are read.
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
     * Independent of measureMode: setting one leaves the other unchanged. It stays null until
     * setMeasureModeMess is called.
     */
    private String measureModeMess;
    //测量结果
    private int result;
    //语音提示
    private boolean voice;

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

    public String getRecordName() {
        return recordName;
    }

    public int getResult() {
        return result;
    }

    public int getSecond() {
        return second;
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

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSecond(int second) {
        this.second = second;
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
        // Prints every field in declaration order. Null strings appear as null inside their
        // quotes, for example measureModeMess='null'.
        return "EcgRecord{" +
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
                ", result=" + result +
                ", voice=" + voice +
                '}';
    }
}
