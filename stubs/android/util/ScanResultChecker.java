// Stand-in for the QN scale SDK, which is not served: check of a scan hit before a device is built from it.
package util;

import com.qingniu.qnble.scanner.ScanResult;

public class ScanResultChecker {
    public static boolean isValid(ScanResult result) {
        return result.getDevice() != null && result.getScanRecord() != null;
    }
}
