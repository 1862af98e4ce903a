/*
 * Binds a blood-pressure reading to the shared VitalModel envelope. The payload holds systolic and
 * diastolic values in mmHg next to the inherited note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 血压数据模型
 */
public class BPVitalModel extends VitalModel<BPVitalModel.BPVitalData> {

    /**
     * 血压具体数据模型
     */
    public static class BPVitalData extends VitalModel.VitalData {
        /**
         * 高压(mmHg)
         */
        public Float systolic;
        /**
         * 低压(mmHg)
         */
        public Float diastolic;

        @Override
        public String toString() {
            // Boxed Float fields print as null when absent, so a missing reading is easy to tell
            // apart from 0.0.
            return "BPVitalData{" +
                    "systolic=" + systolic +
                    ", diastolic=" + diastolic +
                    ", note='" + note + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
