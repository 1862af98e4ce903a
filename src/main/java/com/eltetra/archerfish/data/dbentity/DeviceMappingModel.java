/*
 * Plain entity that greenDAO stores in the table c_device_mapping, holding three strings keyed by
 * SystemID, with a full constructor, a no-argument one, and getters and setters.
 */
package com.eltetra.archerfish.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "c_device_mapping")
public class DeviceMappingModel {

    /**
     * autoincrement = false means the database never generates this key, so SystemID must be set
     * before insert.
     */
    @Id(autoincrement = false)
    public String SystemID;
    public String SearchID;

    public String MobileDeviceType;

    public DeviceMappingModel(String systemID, String searchID, String mobileDeviceType) {
        this.SystemID = systemID;
        this.SearchID = searchID;
        this.MobileDeviceType = mobileDeviceType;
    }

    public DeviceMappingModel() {
    }

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public String getSearchID() {
        return SearchID;
    }

    public void setSearchID(String searchID) {
        SearchID = searchID;
    }

    public String getMobileDeviceType() {
        return MobileDeviceType;
    }

    public void setMobileDeviceType(String mobileDeviceType) {
        MobileDeviceType = mobileDeviceType;
    }
}
