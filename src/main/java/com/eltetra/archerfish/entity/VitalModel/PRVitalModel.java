/*
 * Model that VitalModelDeserializer selects for the "heart_rate" type. Its payload holds a value
 * and a separate heart_rate figure alongside note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

public class PRVitalModel extends VitalModel<PRVitalModel.PRVitalData> {
    /**
     * 脉率数据模型
     */
    public static class PRVitalData extends VitalModel.VitalData {
        /**
         * Has no doc of its own and sits beside heart_rate; either may be null, depending on which
         * keys the JSON carries.
         */
        public Float value;
        /**
         * 心率值
         */
        public Float heart_rate;

        @Override
        public String toString() {
            return "PRVitalData{" +
                    "note='" + note + '\'' +
                    ", value=" + value +
                    ", heart_rate=" + heart_rate +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
