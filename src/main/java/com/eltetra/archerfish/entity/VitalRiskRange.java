/*
 * Stores threshold sets for each vital sign, each a MaxMin of four floats, and can copy itself
 * through Java serialization. deepClone writes the whole object, nested MaxMin values included, to
 * a byte array and reads it back, so the copy shares no MaxMin with the source. Both classes must
 * stay Serializable for that copy to work.
 */
package com.eltetra.archerfish.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VitalRiskRange implements Serializable {

    /**
     * Kept fixed so serialized bytes read back into this class. Changing it makes reading earlier
     * serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4448098660861600637L;
    public int version = 1;

    public MaxMin blood_pressure_systolic;
    public MaxMin blood_pressure_diastolic;
    public MaxMin blood_sugar_fasting;
    public MaxMin blood_sugar_nonfasting;
    public MaxMin heart_rate;
    public MaxMin weight;
    public MaxMin hba1c;
    public MaxMin oxygen_saturation;

    public MaxMin temperature;
    public MaxMin dyspnea;
    public MaxMin pain;
    public MaxMin pef;
    public MaxMin respiratory_rate;


    public static class MaxMin implements Serializable {

        private static final long serialVersionUID = -395765752235293317L;

        public float lowrisk_low;
        public float normal_low;
        public float normal_high;
        public float lowrisk_high;

        /**
         * Leaves all four bounds at 0.
         */
        public MaxMin() {

        }

        public MaxMin(float lowrisk_low, float normal_low, float normal_high, float lowrisk_high) {
            this.lowrisk_low = lowrisk_low;
            this.normal_low = normal_low;
            this.normal_high = normal_high;
            this.lowrisk_high = lowrisk_high;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MaxMin{");
            sb.append("lowrisk_low=").append(lowrisk_low);
            sb.append(", normal_low=").append(normal_low);
            sb.append(", normal_high=").append(normal_high);
            sb.append(", lowrisk_high=").append(lowrisk_high);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Returns an Object that the caller must cast to VitalRiskRange. It returns null if any step
     * throws, for example when a field holds a non-serializable type, so callers need a null
     * check.
     */
    public Object deepClone() {
        try {
            // 将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            // 从流里读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return (oi.readObject());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The output starts with the label VitalRange and leaves out respiratory_rate. Nested MaxMin
     * values print through their own toString, and null ones print as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VitalRange{");
        sb.append("version=").append(version);
        sb.append(", blood_pressure_systolic=").append(blood_pressure_systolic);
        sb.append(", blood_pressure_diastolic=").append(blood_pressure_diastolic);
        sb.append(", blood_sugar_fasting=").append(blood_sugar_fasting);
        sb.append(", blood_sugar_nonfasting=").append(blood_sugar_nonfasting);
        sb.append(", heart_rate=").append(heart_rate);
        sb.append(", weight=").append(weight);
        sb.append(", hba1c=").append(hba1c);
        sb.append(", oxygen_saturation=").append(oxygen_saturation);
        sb.append(", temperature=").append(temperature);
        sb.append(", dyspnea=").append(dyspnea);
        sb.append(", pain=").append(pain);
        sb.append(", pef=").append(pef);
        sb.append('}');
        return sb.toString();
    }
}
