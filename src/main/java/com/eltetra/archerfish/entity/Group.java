package com.eltetra.archerfish.entity;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * A care group as v1/group returns it.
 */
public class Group {
    public Long group_id;
    public String name;
    public String desc;
    public String logo;
    public Long parent_id;
    public boolean is_management_group;
    public boolean activated;
    public JsonElement g2u;
    public JsonElement u2g;
    public List<Staff> staffs;
    public Config config;

    public static class Staff {
        public String first_name;
        public String last_name;
        public String title;
    }

    public static class Config {
        public VisitHandling visit_handling;
        public boolean provide_care_service;
        public boolean provide_visit_service;
    }

    public static class VisitHandling {
        public String mode;
    }
}
