/*
 * Holds one province with its cities, each city listing community names as plain strings; both
 * lists start as empty ArrayLists, so a new instance can be added to without a null check.
 */
package com.eltetra.archerfish.entity;

import java.util.ArrayList;
import java.util.List;

public class ServicePosition {
    
    public String provinceName;;
    public List<ServiceCity> cities=new ArrayList<ServiceCity>();
    
    public static class ServiceCity {
        public String cityName;
        public List<String> community =new ArrayList<String>();
    }

}
