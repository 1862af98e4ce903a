package com.eltetra.archerfish.data.dbentity;

/**
 * A supported Bluetooth device, keyed by the name it advertises.
 */
public class MedicalDeviceModel {

    public String category;
    public String categoryDisplayName;
    public String model;
    public String btProtocol;
    public String deviceName;
    public int binding;
    public String vendor;
    public String remark;

    public MedicalDeviceModel() {
    }

    public MedicalDeviceModel(String category, String categoryDisplayName, String model, String btProtocol, String deviceName, int binding, String vendor, String remark) {
        this.category = category;
        this.categoryDisplayName = categoryDisplayName;
        this.model = model;
        this.btProtocol = btProtocol;
        this.deviceName = deviceName;
        this.binding = binding;
        this.vendor = vendor;
        this.remark = remark;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
