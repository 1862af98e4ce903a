/*
 * Describes a task alarm record, with alert, create and completion times stored as Double, and a
 * nested Data holding the response answer.
 */
package com.eltetra.archerfish.entity;

public class TaskAlarmRequest {
    /**
     * Starts at 1 on every new instance.
     */
    public int version=1;
    public String data_type;
    public String uuid;
    public Double alert_time;
    public String alert_timezone;
    public Double create_time;
    public Double completed_time;
    public Data data;
    public Long id;
    public Long reminder_id;
    public Long task_id;

    public static class Data {
        public Boolean response_compliance;
        public Integer response_rate;
        public String response_type;
        public String response_yesno;
    }
}
