/*
 * Bundles one wifi setting object with one server setting object; both fields stay null until set,
 * and toString delegates to each part's own toString, printing null for a missing part.
 */
package com.welsanex.blepro.ext.bp3;

public class Bp3WifiConfig {

    private Bp3Wifi wifi;
    private Bp3Server server;

    public Bp3Server getServer() {
        return server;
    }

    public Bp3Wifi getWifi() {
        return wifi;
    }

    public void setServer(Bp3Server server) {
        this.server = server;
    }

    public void setWifi(Bp3Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        return "Bp3WifiConfig{" +
                "wifi=" + wifi +
                ", server=" + server +
                '}';
    }
}
