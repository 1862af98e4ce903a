/*
 * Holds one chart item: three counts with their colors, a label, a time value and a type string,
 * plus layout results that BarChartView writes into the same object. The view reads the counts,
 * colors and label, and calculateBarData stores each bar's height, left offset and the no-data
 * flag here for drawBar and calculateBezierData to read.
 */
package com.eltetra.archerfish.ui.components.views;

import android.graphics.Color;

public class BarData {

    /**
     * Every value and color starts at 0, and an int color of 0 is fully transparent, so callers
     * set both through setters.
     */
    public BarData() {
    }

    /**
     * Color and value arguments alternate in high, low, normal order, unlike the field order.
     */
    public BarData(long dayTime, String vitalType, String monthLabel, int highColor, int highValue, int lowColor,
                   int lowValue, int normalColor, int normalValue) {
        this.dayTime = dayTime;
        this.highColor = highColor;
        this.highValue = highValue;
        this.vitalType = vitalType;
        this.lowColor = lowColor;
        this.lowValue = lowValue;
        this.monthLabel = monthLabel;
        this.normalColor = normalColor;
        this.normalValue = normalValue;
    }

    /**
     * Fills in the default high, low and normal colors, the same ones the view's test data uses.
     */
    public BarData(long dayTime, String vitalType, String monthLabel, int highValue, int lowValue, int normalValue) {
        this.dayTime = dayTime;
        this.highColor = Color.parseColor("#ff7800");
        this.highValue = highValue;
        this.vitalType = vitalType;
        this.lowColor = Color.parseColor("#f6cb57");
        this.lowValue = lowValue;
        this.monthLabel = monthLabel;
        this.normalColor = Color.parseColor("#42D3FF");
        this.normalValue = normalValue;
    }

    /**
     * The chart reads neither dayTime nor vitalType; they travel with the item and show up in
     * toString.
     */
    private long dayTime;
    private String vitalType;
    private String monthLabel;
    private int normalValue;
    private int lowValue;
    private int highValue;
    private int normalColor;
    private int lowColor;
    private int highColor;
    /**
     * Pixel heights are each value's share of the item total times the bar band height, before the
     * animation scaling. They are written only when that value is positive, so a value that drops
     * to 0 keeps its previous height.
     */
    private float normalHeight;
    private float highHeight;
    private float lowHeight;
    /**
     * Offsets from the column's left edge, not absolute x positions.
     */
    private float normalStartX;
    private float lowStartX;
    private float highStartX;
    /**
     * Set by the view on each recalculation: true when the three values sum to 0, and the curve
     * point for such an item sits on the center line.
     */
    private boolean isNoData = false;

    public float getHighStartX() {
        return highStartX;
    }

    public void setHighStartX(float highStartX) {
        this.highStartX = highStartX;
    }

    public float getLowStartX() {
        return lowStartX;
    }

    public void setLowStartX(float lowStartX) {
        this.lowStartX = lowStartX;
    }

    public float getNormalStartX() {
        return normalStartX;
    }

    public void setNormalStartX(float normalStartX) {
        this.normalStartX = normalStartX;
    }

    public float getNormalHeight() {
        return normalHeight;
    }

    public void setNormalHeight(float normalHeight) {
        this.normalHeight = normalHeight;
    }

    public float getHighHeight() {
        return highHeight;
    }

    public void setHighHeight(float highHeight) {
        this.highHeight = highHeight;
    }

    public float getLowHeight() {
        return lowHeight;
    }

    public void setLowHeight(float lowHeight) {
        this.lowHeight = lowHeight;
    }

    public int getNormalValue() {
        return normalValue;
    }

    public void setNormalValue(int normalValue) {
        this.normalValue = normalValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getLowColor() {
        return lowColor;
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
    }

    public int getHighColor() {
        return highColor;
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public String getVitalType() {
        return vitalType;
    }

    public void setVitalType(String vitalType) {
        this.vitalType = vitalType;
    }

    public String getMonthLabel() {
        return monthLabel;
    }

    public void setMonthLabel(String monthLabel) {
        this.monthLabel = monthLabel;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }

    @Override
    public String toString() {
        // Omits the no-data flag.
        return "BarData{" +
                "dayTime=" + dayTime +
                ", vitalType='" + vitalType + '\'' +
                ", monthLabel='" + monthLabel + '\'' +
                ", normalValue=" + normalValue +
                ", lowValue=" + lowValue +
                ", highValue=" + highValue +
                ", normalColor=" + normalColor +
                ", lowColor=" + lowColor +
                ", highColor=" + highColor +
                ", normalHeight=" + normalHeight +
                ", highHeight=" + highHeight +
                ", lowHeight=" + lowHeight +
                ", normalStartX=" + normalStartX +
                ", lowStartX=" + lowStartX +
                ", highStartX=" + highStartX +
                '}';
    }
}
