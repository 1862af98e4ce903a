/*
 * Mutable holder for a network setup: a connection state, a network name, a type, an rssi, a
 * password, a mac address, and ip, netmask and gateway addresses. The name, the password and the
 * three addresses are each paired with a separate length field. No code here fills or checks these
 * fields; callers set them one by one and read them back through the matching getters.
 */
package com.welsanex.blepro.ext.bp3;

public class Bp3Wifi {

    private int state;
    /**
     * ssidLen is stored apart from ssid and is never derived from it, so calling one setter leaves
     * the other unchanged; callers must keep both in step.
     */
    private int ssidLen;
    private String ssid;
    private int type;
    private int rssi;
    /**
     * pwdLen follows the same rule, because setPwd does not update it.
     */
    private int pwdLen;
    private String pwd;
    private String macAddr;
    /**
     * ipType is kept as a raw int; no mapping to an address family is made here.
     */
    private int ipType;
    /**
     * ipLen, netmaskLen and gatewayLen are likewise independent of their address strings, so
     * setting ipAddr to a seven-character string leaves ipLen at 0 until setIpLen(7) is also
     * called.
     */
    private int ipLen;
    private String ipAddr;
    private int netmaskLen;
    private String netmaskAddr;
    private int gatewayLen;
    private String gatewayAddr;

    public String getGatewayAddr() {
        return gatewayAddr;
    }

    public int getGatewayLen() {
        return gatewayLen;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public int getIpLen() {
        return ipLen;
    }

    public int getIpType() {
        return ipType;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getNetmaskAddr() {
        return netmaskAddr;
    }

    public int getNetmaskLen() {
        return netmaskLen;
    }

    public String getPwd() {
        return pwd;
    }

    public int getPwdLen() {
        return pwdLen;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSsidLen() {
        return ssidLen;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setGatewayAddr(String gatewayAddr) {
        this.gatewayAddr = gatewayAddr;
    }

    public void setGatewayLen(int gatewayLen) {
        this.gatewayLen = gatewayLen;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setIpLen(int ipLen) {
        this.ipLen = ipLen;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setNetmaskAddr(String netmaskAddr) {
        this.netmaskAddr = netmaskAddr;
    }

    public void setNetmaskLen(int netmaskLen) {
        this.netmaskLen = netmaskLen;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdLen(int pwdLen) {
        this.pwdLen = pwdLen;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSsidLen(int ssidLen) {
        this.ssidLen = ssidLen;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Bp3Wifi{" +
                "state=" + state +
                ", ssidLen=" + ssidLen +
                ", ssid='" + ssid + '\'' +
                ", type=" + type +
                ", rssi=" + rssi +
                ", pwdLen=" + pwdLen +
                ", pwd='" + pwd + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", ipType=" + ipType +
                ", ipLen=" + ipLen +
                ", ipAddr='" + ipAddr + '\'' +
                ", netmaskLen=" + netmaskLen +
                ", netmaskAddr='" + netmaskAddr + '\'' +
                ", gatewayLen=" + gatewayLen +
                ", gatewayAddr='" + gatewayAddr + '\'' +
                '}';
    }
}
