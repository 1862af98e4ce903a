// Stand-in for the QN scale SDK, which is not served: Wi-Fi settings for a Wi-Fi capable scale.
package com.qingniu.scale.model;

public class WSPWiFIInfo {
    private String wifiName, wifiPassword, serverUrl, fotaUrl, encryptionKey;

    public void setWifiName(String v) { wifiName = v; }
    public void setWifiPassword(String v) { wifiPassword = v; }
    public void setServerUrl(String v) { serverUrl = v; }
    public void setFotaUrl(String v) { fotaUrl = v; }
    public void setEncryptionKey(String v) { encryptionKey = v; }
}
