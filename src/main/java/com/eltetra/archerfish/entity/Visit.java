/*
 * Describes a visit: its participants as strings, its time points as Double, and nested request,
 * messages, files, call logs and source data. New instances start with fixed text defaults for
 * type, source, category, region and language.
 */
package com.eltetra.archerfish.entity;

import java.util.List;

public class Visit {

    public int version = 1;
    /**
     * A primitive long, so it reads 0 rather than null until set.
     */
    public long id;
    public String type = "COMMON";
    public String source = "GROUP";
    public String category = "PRIMARY";
    public String region = "US";
    public String language = "EN";
    public Double created_time;
    public String submitter;
    public String patient;
    public String handler;
    public String assistant;
    public Double visit_starttime;
    public Double visit_deadline;
    public Double terminated_time;
    public String terminated_reason;
    public String terminator;
    public Double data_modified_time;
    public List<SimpleDoctorProfile> profiles;
    public VisitRequest request;
    public VisitDerived derived;
    public List<VisitRequestMessage> messages;
    public VisitCommonData data;
    public List<VisitFileContent> files_content;
    public List<VisitCallLog> call_log;
    public VisitSourceData source_data;

    /**
     * Terminate-reason text constants. A constant's name need not match its value:
     * TERMINATE_REASON_CANCELED holds CANCEL.
     */
    public static final String TERMINATE_REASON_EXPIRED = "EXPIRED";
    public static final String TERMINATE_REASON_RECREATED = "RECREATED";
    public static final String TERMINATE_REASON_CANCELED = "CANCEL";
    public static final String TERMINATE_REASON_FINISH = "FINISHED";
    public static final String TERMINATE_REASON_SYS_TERMINATED = "SYS_TERMINATED";
    public static final String TERMINATE_REASON_RESCHEDULED = "RESCHEDULED";
}
