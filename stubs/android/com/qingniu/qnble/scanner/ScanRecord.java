// Stand-in for the QN scale SDK, which is not served: a parsed advertisement (local name, manufacturer data).
package com.qingniu.qnble.scanner;

public class ScanRecord {
    private String deviceName;
    private byte[] manufacturerData;
    private final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Reads the AD structures (length, type, data); returns null for null input. */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) return null;
        ScanRecord r = new ScanRecord(bytes);
        int i = 0;
        while (i < bytes.length && bytes[i] != 0) {
            int len = bytes[i] & 0xFF;
            if (i + len >= bytes.length) break;
            int type = bytes[i + 1] & 0xFF;
            byte[] data = java.util.Arrays.copyOfRange(bytes, i + 2, i + 1 + len);
            if (type == 0x08 || type == 0x09) r.deviceName = new String(data, java.nio.charset.StandardCharsets.UTF_8);
            if (type == 0xFF) r.manufacturerData = data;
            i += len + 1;
        }
        return r;
    }

    public String getDeviceName() { return deviceName; }
    public byte[] getManufacturerData() { return manufacturerData; }
    public byte[] getBytes() { return bytes; }
}
