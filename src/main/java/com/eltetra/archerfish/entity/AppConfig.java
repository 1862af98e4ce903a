package com.eltetra.archerfish.entity;

import java.io.Serializable;
import java.util.List;

/**
 * App settings kept in the profile: the order of the vitals on the home screen.
 */
public class AppConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public AppConfigData data;
    public Integer version;

    public static class AppConfigData implements Serializable {
        private static final long serialVersionUID = 1L;
        public VitalItemSort vital_item_sort;
    }

    public static class VitalItemSort implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<String> preferred;
        public List<String> others;
    }
}
