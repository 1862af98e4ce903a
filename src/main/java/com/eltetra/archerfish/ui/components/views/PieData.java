package com.eltetra.archerfish.ui.components.views;

/** One pie slice: colour and value as input; PieChartView.computeData writes share and angles. */
public class PieData {

    private final int color;
    private final float value;
    private float percentage;
    private float angle;
    private float currentAngle;

    public PieData(int color, float value) {
        this.color = color;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public float getValue() {
        return value;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }
}
