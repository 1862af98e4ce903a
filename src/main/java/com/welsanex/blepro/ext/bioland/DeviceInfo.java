/*
 * Holds device identity and status as a mutable bean: a version string, customer type, battery
 * value, device type and code, and the sn string. Nothing here parses or validates input. The two
 * String fields stay null and the ints stay zero until set.
 */
package com.welsanex.blepro.ext.bioland;

public class DeviceInfo {
    private String version;
    private int customerType;
    private int battery;
    private int deviceType;
    private int deviceCode;
    private String sn;

    public int getBattery() {
        return battery;
    }

    public int getCustomerType() {
        return customerType;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSn() {
        return sn;
    }

    public String getVersion() {
        return version;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Version and sn are wrapped in single quotes, so an unset one prints as 'null', while the
        // int fields print bare.
        return "DeviceInfo{" +
                "version='" + version + '\'' +
                ", customerType=" + customerType +
                ", battery=" + battery +
                ", deviceType=" + deviceType +
                ", deviceCode=" + deviceCode +
                ", sn='" + sn + '\'' +
                '}';
    }
}
