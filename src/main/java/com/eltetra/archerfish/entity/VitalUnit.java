/*
 * Holds the unit strings for blood pressure, blood sugar, weight, height and temperature, and is
 * Serializable with a fixed version id.
 */
package com.eltetra.archerfish.entity;

import java.io.Serializable;

public class VitalUnit implements Serializable {
    private static final long serialVersionUID = 1388276754670728371L;
    public String blood_pressure;
    public String blood_sugar;
    public String weight;
    public String height;
    public String temperature;

    /**
     * Prints blood_sugar under the label blood_glucose, and lists the fields in a different order
     * from their declarations.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VitalUnit{");
        sb.append("blood_glucose='").append(blood_sugar).append('\'');
        sb.append(", blood_pressure='").append(blood_pressure).append('\'');
        sb.append(", weight='").append(weight).append('\'');
        sb.append(", height='").append(height).append('\'');
        sb.append(", temperature='").append(temperature).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
