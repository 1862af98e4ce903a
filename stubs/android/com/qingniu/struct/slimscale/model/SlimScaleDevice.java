// Stand-in for the QN scale SDK, which is not served: a slim scale driven by its newer BLE core.
package com.qingniu.struct.slimscale.model;

import com.qingniu.struct.blecenter.base.BaseDevice;

public class SlimScaleDevice extends BaseDevice {
    private final String mac;

    public SlimScaleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
