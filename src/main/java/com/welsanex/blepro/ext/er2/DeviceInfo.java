package com.welsanex.blepro.ext.er2;

import java.nio.charset.StandardCharsets;

/** Device info reply: hardware version, firmware version, then the serial number as text. */
public class DeviceInfo {
    private final int hwVersion;
    private final int fwVersion;
    private final String sn;

    public DeviceInfo(byte[] bytes) {
        hwVersion = bytes[0] & 0xFF;
        fwVersion = bytes[1] & 0xFF;
        sn = new String(bytes, 2, bytes.length - 2, StandardCharsets.US_ASCII).trim();
    }

    @Override
    public String toString() { return "DeviceInfo{hw=" + hwVersion + ", fw=" + fwVersion + ", sn=" + sn + '}'; }
}
