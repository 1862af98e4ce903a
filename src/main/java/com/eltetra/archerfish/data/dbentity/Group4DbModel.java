package com.eltetra.archerfish.data.dbentity;

/**
 * A care group as stored locally, keyed by group_id.
 */
public class Group4DbModel {

    public Long group_id;
    public String name;
    public String desc;
    public String logo;
    public Long parent_id;
    public boolean is_management_group;
    public boolean activated;
    public String g2u;
    public String u2g;
    public String config_visit_handling_mode;
    public boolean config_provide_care_service;
    public boolean config_provide_visit_service;
    public long latestMsgId;
    public double latestMsgTime;
    public transient CMessageModel latestMsg;
    public transient int unread;

    public Group4DbModel() {
    }

    public Group4DbModel(Long group_id, String name, String desc, String logo, Long parent_id, boolean is_management_group, boolean activated, String g2u, String u2g, String config_visit_handling_mode, boolean config_provide_care_service, boolean config_provide_visit_service, long latestMsgId, double latestMsgTime) {
        this.group_id = group_id;
        this.name = name;
        this.desc = desc;
        this.logo = logo;
        this.parent_id = parent_id;
        this.is_management_group = is_management_group;
        this.activated = activated;
        this.g2u = g2u;
        this.u2g = u2g;
        this.config_visit_handling_mode = config_visit_handling_mode;
        this.config_provide_care_service = config_provide_care_service;
        this.config_provide_visit_service = config_provide_visit_service;
        this.latestMsgId = latestMsgId;
        this.latestMsgTime = latestMsgTime;
    }
}
