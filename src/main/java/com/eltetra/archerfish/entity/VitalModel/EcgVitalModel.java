/*
 * Binds an ECG measurement to the VitalModel envelope: heart rate, duration, a data-file url, a
 * description and a status string, plus the inherited note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 心电测量的数据
 */
public class EcgVitalModel extends VitalModel<EcgVitalModel.EcgVitalData> {
    /**
     * heartrate and duration are primitive ints, so when the JSON omits them Gson leaves them at 0
     * rather than null, unlike the Float fields of the other readings.
     */
    public static class EcgVitalData extends VitalModel.VitalData {
        /**
         * 心率
         */
        public int heartrate;
        /**
         * 持续时间
         */
        public int duration;
        /**
         * 心电数据文件url
         */
        public String url;
        /**
         * 心电数据描述
         */
        public String description;
        /**
         * 状态
         */
        public String ecgstatus;

        @Override
        public String toString() {
            // Prints url first, ahead of the numeric fields, with every string field in single
            // quotes.
            return "EcgVitalData{" +
                    "url='" + url + '\'' +
                    ", heartrate=" + heartrate +
                    ", duration=" + duration +
                    ", description='" + description + '\'' +
                    ", ecgstatus='" + ecgstatus + '\'' +
                    ", note='" + note + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
