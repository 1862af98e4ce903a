// Stand-in for the QN scale SDK, which is not served: options for connecting a Wi-Fi/BLE scale.
package com.qn.device.out;

import java.util.ArrayList;
import java.util.List;

public class QNWspConfig {
    private String longitude;
    private String latitude;
    private final List<Integer> deleteUsers = new ArrayList<>();

    public QNUser getCurUser() { return null; }
    public boolean isVisitor() { return false; }
    public boolean isChange() { return false; }
    public boolean isRegist() { return false; }
    public boolean isHideWeight() { return false; }
    public boolean isCloseHeartRate() { return false; }
    public boolean isBleTransfer() { return false; }
    public boolean isReadSN() { return false; }
    public boolean isDelayScreenOff() { return false; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public List<Integer> getDeleteUsers() { return deleteUsers; }
    public QNWiFiConfig getWifiConfig() { return null; }
    public QNBleOTAConfig getOtaConfig() { return null; }
    public String getDataUrl() { return null; }
    public String getOtaUrl() { return null; }
    public String getEncryption() { return null; }
}
