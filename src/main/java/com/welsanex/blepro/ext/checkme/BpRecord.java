/*
 * Mutable holder for one record: a name, a long timestamp, separate year-to-second date parts and
 * three int readings named sys, dia and pr. Values go in through the setters and come out through
 * the getters or toString. No method checks ranges or keeps the timestamp and the date parts in
 * agreement, so each setter changes only its own field.
 */
package com.welsanex.blepro.ext.checkme;

public class BpRecord {

    /**
     * Stored apart from the year-to-second fields below. Setting one never updates the other, so
     * whoever fills the record must keep both in step if both are read.
     */
    private long timestamp;
    private String recordName;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * All three default to 0 until set, so a record never given setSys, setDia or setPr reports 0
     * for them rather than a missing value.
     */
    private int sys,dia,pr;

    public int getDay() {
        return day;
    }

    public int getDia() {
        return dia;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getPr() {
        return pr;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getSecond() {
        return second;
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

    public void setDay(int day) {
        this.day = day;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Builds one debug line from every field in declaration order. A null recordName comes out
        // as the text null between the quotes, for example recordName='null'.
        return "BpRecord{" +
                "timestamp=" + timestamp +
                ", recordName='" + recordName + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", sys=" + sys +
                ", dia=" + dia +
                ", pr=" + pr +
                '}';
    }
}
