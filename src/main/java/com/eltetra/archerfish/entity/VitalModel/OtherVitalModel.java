/*
 * Catch-all reading that VitalModelDeserializer picks for any type string it does not match,
 * carrying one numeric value plus note and source.
 */
package com.eltetra.archerfish.entity.VitalModel;

/**
 * 其他指标
 */
public class OtherVitalModel extends VitalModel<OtherVitalModel.OtherVitalData>{
    public static class OtherVitalData extends VitalData{
        public Float value;

        @Override
        public String toString() {
            return "OtherVitalData{" +
                    "note='" + note + '\'' +
                    ", value=" + value +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
