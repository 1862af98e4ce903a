// Stand-in for the QN scale SDK, which is not served: one eight-electrode reading (weight, resistances per limb at 20 and 100 kHz).
package com.qingniu.scale.model;

import org.json.JSONObject;

public class EightResistanceData {
    private final JSONObject json;

    public EightResistanceData(JSONObject json) {
        this.json = json;
    }

    private int r(String key) { return json.optInt(key); }

    public double getWeight() { return json.optDouble("weight"); }
    public long getTimestamp() { return json.optLong("measure_time"); }
    public int getResistanceRH20() { return r("res_rh_20"); }
    public int getResistanceLH20() { return r("res_lh_20"); }
    public int getResistanceT20() { return r("res_t_20"); }
    public int getResistanceRF20() { return r("res_rf_20"); }
    public int getResistanceLF20() { return r("res_lf_20"); }
    public int getResistanceRH100() { return r("res_rh_100"); }
    public int getResistanceLH100() { return r("res_lh_100"); }
    public int getResistanceT100() { return r("res_t_100"); }
    public int getResistanceRF100() { return r("res_rf_100"); }
    public int getResistanceLF100() { return r("res_lf_100"); }
}
