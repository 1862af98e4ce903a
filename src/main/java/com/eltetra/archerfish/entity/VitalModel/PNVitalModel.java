/*
 * Binds a pain reading to the VitalModel envelope as a numeric value plus an area string, next to
 * the inherited note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 疼痛数据模型
 */
public class PNVitalModel extends VitalModel<PNVitalModel.PNVitalData> {

    public static class PNVitalData extends VitalModel.VitalData {
        /**
         * Boxed Float, so an absent score stays null instead of defaulting to 0.
         */
        public Float value;
        public String area;

        @Override
        public String toString() {
            return "PNVitalData{" +
                    "value=" + value +
                    ", area='" + area + '\'' +
                    ", note='" + note + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
