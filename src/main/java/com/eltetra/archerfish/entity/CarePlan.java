package com.eltetra.archerfish.entity;

import java.io.Serializable;

/**
 * A care group's plan for the user (v1/careplan/staff/query).
 */
public class CarePlan implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer group_id;
    /** seconds */
    public double create_time;
    public String submitter_id;
    public CarePlanData data;

    public static class CarePlanData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String goal;
        public String plan;
    }

    @Override
    public String toString() {
        return "CarePlan{group_id=" + group_id + ", create_time=" + create_time + '}';
    }
}
