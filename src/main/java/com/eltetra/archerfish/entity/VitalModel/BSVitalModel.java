/*
 * Binds a blood-sugar reading to the shared VitalModel envelope. The payload holds a numeric value
 * and a free-text type next to the inherited note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 血糖数据模型
 */
public class BSVitalModel extends VitalModel<BSVitalModel.BSVitalData> {

    /**
     * 血糖指标具体数据模型
     */
    public static class BSVitalData extends VitalModel.VitalData {
        /**
         * 血糖
         */
        public Float value;
        /**
         * 血糖类型
         */
        public String type;

        @Override
        public String toString() {
            // Text fields are quoted, so a null type prints as type='null', while a null value
            // prints bare.
            return "BSVitalData{" +
                    "value=" + value +
                    ", type='" + type + '\'' +
                    ", note='" + note + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
