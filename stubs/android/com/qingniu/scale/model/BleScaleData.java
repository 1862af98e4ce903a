// Stand-in for the QN scale SDK, which is not served: one measurement and its body composition. The composition is
// worked out here from weight, 50 kHz resistance and the user (BMI; fat-free mass by a published
// single-frequency BIA equation, Kyle et al. 2001, without the reactance term; BMR by Katch-McArdle).
package com.qingniu.scale.model;

import java.io.Serializable;
import java.util.Date;

public class BleScaleData implements Serializable {
    private double weight;
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private int heartRate;
    private int method;
    private double height;
    private String mac;
    private Date measureTime;
    private double bmi;
    private double bodyFat;
    private double water;
    private double muscleMass;
    private double boneMass;
    private double bmr;

    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public int getResistance50() { return resistance50; }
    public void setResistance50(int r) { this.resistance50 = r; }
    public void setResistance500(int r) { this.resistance500 = r; }
    public void setTrueResistance50(int r) { this.trueResistance50 = r; }
    public void setTrueResistance500(int r) { this.trueResistance500 = r; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public void setMethod(int method) { this.method = method; }
    public void setHeight(double height) { this.height = height; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public Date getMeasureTime() { return measureTime; }
    public void setMeasureTime(Date measureTime) { this.measureTime = measureTime; }
    public double getBmi() { return bmi; }
    public void setBmi(double bmi) { this.bmi = bmi; }
    public double getBodyFat() { return bodyFat; }
    public double getWater() { return water; }
    public double getMuscleMass() { return muscleMass; }
    public double getBoneMass() { return boneMass; }
    public double getBmr() { return bmr; }

    /** Works out the composition for this user; a user who has fat measuring switched off gets weight and BMI only. */
    public void init(int method, BleUser user, int unused) {
        this.method = method;
        int r = user.isCloseMeasureBodyFat() ? 0 : resistance50;
        calc(user.getHeight(), user.getGender(), r);
    }

    /** Eight-electrode reading: the whole-body resistance is taken as right arm + trunk + right leg at 20 kHz. */
    public void calcSpecialtyBodyDataFit(int canNotConnectWifi, int height, int gender, int age,
                                         double weight1, int rh20, int lh20, int t20, int rf20, int lf20,
                                         int rh100, int lh100, int t100, int rf100, int lf100,
                                         double weight2, int rh20b, int lh20b, int t20b, int rf20b, int lf20b,
                                         int rh100b, int lh100b, int t100b, int rf100b, int lf100b,
                                         double adjust, long time1, long time2) {
        weight = weight1;
        resistance50 = rh20 + t20 + rf20;
        calc(height, gender, resistance50);
    }

    /** Estimate without resistance (weight and height only). */
    public void initWithSecAthlete(int calcType, int height, int age, int gender, int athleteType, double adjustProtein) {
        calc(height, gender, 0);
    }

    public static double getAdjustProtein() {
        return 0;
    }

    /** No resistance encryption in this stand-in: resistances pass as measured. */
    public double calcCalibrationPublicResistance(double weight, int resistance) {
        return resistance;
    }

    public double calcDecryptPublicResistance(double weight, int resistance) {
        return resistance;
    }

    private void calc(double heightCm, int gender, int resistance) {
        if (this.height > 0) heightCm = this.height;
        if (heightCm <= 0 || weight <= 0) return;
        double m = heightCm / 100.0;
        bmi = round1(weight / (m * m));
        if (resistance <= 0) return;
        double ffm = -4.104 + 0.518 * heightCm * heightCm / resistance + 0.231 * weight + 4.229 * (gender == 1 ? 1 : 0);
        ffm = Math.max(0.3 * weight, Math.min(0.95 * weight, ffm));
        bodyFat = round1((weight - ffm) / weight * 100);
        water = round1(0.73 * ffm / weight * 100);
        boneMass = round1(0.05 * ffm);
        muscleMass = round1(ffm - boneMass);
        bmr = Math.round(370 + 21.6 * ffm);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
