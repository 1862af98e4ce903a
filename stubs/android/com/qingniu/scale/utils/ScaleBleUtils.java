// Stand-in for the QN scale SDK, which is not served: advertisement checks. A QN scale's manufacturer data reads:
// company id (2 bytes), device type, decoder type, default algorithm, model id (2 bytes).
package com.qingniu.scale.utils;

import com.qingniu.qnble.scanner.ScanResult;

public class ScaleBleUtils {
    public static boolean isQNScale(ScanResult result) {
        return result != null && result.getScanRecord() != null && result.getScanRecord().getManufacturerData() != null
                && result.getScanRecord().getManufacturerData().length >= 7;
    }

    /** The device type byte, or -1 when the advertisement is not a QN scale's. */
    public static int checkScaleType(ScanResult result) {
        return isQNScale(result) ? result.getScanRecord().getManufacturerData()[2] & 0xFF : -1;
    }
}
