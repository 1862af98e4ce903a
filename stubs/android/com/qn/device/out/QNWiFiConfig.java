// Stand-in for the QN scale SDK, which is not served: Wi-Fi settings for a scale.
package com.qn.device.out;

import android.text.TextUtils;

public class QNWiFiConfig {
    private String ssid;
    private String pwd;
    private String serveUrl;
    private String fotaUrl;
    private String encryptionKey;

    public String getSsid() { return ssid; }
    public String getPwd() { return pwd; }
    public String getServeUrl() { return serveUrl; }
    public void setServeUrl(String serveUrl) { this.serveUrl = serveUrl; }
    public String getFotaUrl() { return fotaUrl; }
    public String getEncryptionKey() { return encryptionKey; }

    /** True when the server URL is unusable (empty or not http/https). */
    public boolean checkServerVail() {
        return TextUtils.isEmpty(serveUrl) || !(serveUrl.startsWith("http://") || serveUrl.startsWith("https://"));
    }

    public boolean checkSSIDVail() {
        return !TextUtils.isEmpty(ssid) && ssid.length() <= 32;
    }

    public boolean checkPWDVail() {
        return pwd == null || pwd.length() <= 64;
    }
}
