// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.bean;

import java.util.ArrayList;

/** One ECG record: header fields from the device, diagnosis lists and the waveform samples. */
public class EcgData {
    private int currentCount;
    private int orderNumber;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int sec;
    private int pr;
    private int size;
    private int uploadStatus;
    private int leadNumber;
    private int uploadCount;
    private ArrayList<String> chineseResult;
    private ArrayList<String> englishResult;
    private ArrayList<Integer> indexResult;
    private int[] ecgDataBean;
    public int getCurrentCount() { return currentCount; }
    public void setCurrentCount(int currentCount) { this.currentCount = currentCount; }
    public int getOrderNumber() { return orderNumber; }
    public void setOrderNumber(int orderNumber) { this.orderNumber = orderNumber; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getSec() { return sec; }
    public void setSec(int sec) { this.sec = sec; }
    public int getPr() { return pr; }
    public void setPr(int pr) { this.pr = pr; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getUploadStatus() { return uploadStatus; }
    public void setUploadStatus(int uploadStatus) { this.uploadStatus = uploadStatus; }
    public int getLeadNumber() { return leadNumber; }
    public void setLeadNumber(int leadNumber) { this.leadNumber = leadNumber; }
    public int getUploadCount() { return uploadCount; }
    public void setUploadCount(int uploadCount) { this.uploadCount = uploadCount; }
    public ArrayList<String> getChineseResult() { return chineseResult; }
    public void setChineseResult(ArrayList<String> chineseResult) { this.chineseResult = chineseResult; }
    public ArrayList<String> getEnglishResult() { return englishResult; }
    public void setEnglishResult(ArrayList<String> englishResult) { this.englishResult = englishResult; }
    public ArrayList<Integer> getIndexResult() { return indexResult; }
    public void setIndexResult(ArrayList<Integer> indexResult) { this.indexResult = indexResult; }
    public int[] getEcgDataBean() { return ecgDataBean; }
    public void setEcgDataBean(int[] ecgDataBean) { this.ecgDataBean = ecgDataBean; }
}
