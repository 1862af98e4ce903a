/*
 * Binds an oxygen-saturation reading, a percentage value plus an oxygen flow rate, to the
 * VitalModel envelope alongside the inherited note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 血氧数据模型
 */
public class OSVitalModel extends VitalModel<OSVitalModel.OSVitalData> {
    /**
     * Snake_case field names such as oxygen_flow_rate are the JSON keys Gson binds to, unless a
     * naming policy or annotation changes them.
     */
    public static class OSVitalData extends VitalModel.VitalData {
        /**
         * 血氧值（%）
         */
        public Float value;
        /**
         * 氧气流量
         */
        public Float oxygen_flow_rate;

        @Override
        public String toString() {
            return "OSVitalData{" +
                    "note='" + note + '\'' +
                    ", value=" + value +
                    ", oxygen_flow_rate=" + oxygen_flow_rate +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
