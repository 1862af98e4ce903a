// Stand-in for the QN scale SDK, which is not served: a scale that only advertises its readings.
package com.qn.device.out;

import android.content.Context;

import com.qingniu.qnble.scanner.ScanResult;

public class QNBleBroadcastDevice {
    private String mac;
    private String name;

    public void buildData(Context context, ScanResult result) {
        mac = result.getDevice().getAddress();
        name = result.getScanRecord().getDeviceName();
    }
}
