// Stand-in for the QN scale SDK, which is not served: Wi-Fi settings for a height scale.
package com.qingniu.heightscale.model;

public class HeightScaleWiFIInfo {
    private String wifiName, wifiPassword, serverUrl, fotaUrl, encryptionKey;

    public void setWifiName(String v) { wifiName = v; }
    public void setWifiPassword(String v) { wifiPassword = v; }
    public void setServerUrl(String v) { serverUrl = v; }
    public void setFotaUrl(String v) { fotaUrl = v; }
    public void setEncryptionKey(String v) { encryptionKey = v; }

    @Override
    public String toString() {
        return "HeightScaleWiFIInfo{ssid=" + wifiName + ", server=" + serverUrl + "}";
    }
}
