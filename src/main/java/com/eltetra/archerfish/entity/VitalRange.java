/*
 * Holds six float thresholds for one vital sign and classifies a reading against them. from copies
 * four of them out of a VitalRiskRange.MaxMin.
 */
package com.eltetra.archerfish.entity;

public class VitalRange {
    public float min;
    public float risk_low;
    public float normal_low;
    public float normal_high;
    public float risk_high;
    public float max;
    public boolean hasUpperRisk;

    public enum RiskLevel {
        NORMAL, LOW, HIGH;
    }

    /**
     * The six-argument form always checks the upper risk bound.
     */
    public VitalRange(float min, float risk_low, float normal_low, float normal_high, float risk_high, float max) {
        this.min = min;
        this.risk_low = risk_low;
        this.normal_low = normal_low;
        this.normal_high = normal_high;
        this.risk_high = risk_high;
        this.max = max;
        this.hasUpperRisk = true;
    }

    public VitalRange(float min, float risk_low, float normal_low, float normal_high, float risk_high, float max, boolean hasUpperRisk) {
        this.min = min;
        this.risk_low = risk_low;
        this.normal_low = normal_low;
        this.normal_high = normal_high;
        this.risk_high = risk_high;
        this.max = max;
        this.hasUpperRisk = hasUpperRisk;
    }

    @Override
    public String toString() {
        return "|" + min + "  " + risk_low + "  " + normal_low + "  " + normal_high + "  " + risk_high +  "  " +  max + "|";
    }

    public static VitalRange zeroDefaults() {
        return new VitalRange(0, 0, 0, 0, 0, 0);
    }

    /**
     * An all-zero range or a null value counts as NORMAL. Otherwise a value below risk_low, or
     * above risk_high when hasUpperRisk is set, is HIGH; a value within [normal_low, normal_high]
     * is NORMAL; anything else is LOW. With 0, 90, 100, 140, 160, 300: 85 is HIGH, 95 is LOW, 120
     * is NORMAL, and 170 is HIGH, or LOW when hasUpperRisk is false. min and max are used only in
     * the all-zero test.
     */
    public RiskLevel getRiskLevel(Float value) {
        if (min == 0 && risk_low == 0 && normal_low == 0 && normal_high == 0 && risk_high == 0 && max ==0) {
            return RiskLevel.NORMAL;
        }

        if (value == null) {
            return RiskLevel.NORMAL;
        } else if ((value < risk_low) || (hasUpperRisk && value > risk_high)) {
            return RiskLevel.HIGH;
        } else if (value >= normal_low && value <= normal_high) {
            return RiskLevel.NORMAL;
        } else {
            return RiskLevel.LOW;
        }
    }

    /**
     * Overwrites vr in place and returns the same object, leaving min and max as they were. A null
     * mm returns vr unchanged.
     */
    public static VitalRange from(VitalRange vr, VitalRiskRange.MaxMin mm) {
        if (mm != null) {
            vr.risk_low = mm.lowrisk_low;
            vr.normal_low = mm.normal_low;
            vr.normal_high = mm.normal_high;
            vr.risk_high = mm.lowrisk_high;
        }
        return vr;
    }
}
