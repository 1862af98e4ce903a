// Stand-in for the QN scale SDK, which is not served: a kitchen scale found by a scan.
package com.qn.device.out;

import com.qingniu.qnble.scanner.ScanResult;

public class QNBleKitchenDevice {
    private String mac;
    private String name;
    private boolean bluetooth;

    public void buildData(ScanResult result, boolean bluetooth) {
        mac = result.getDevice().getAddress();
        name = result.getScanRecord().getDeviceName();
        this.bluetooth = bluetooth;
    }

    public String getMac() { return mac; }
}
