// Stand-in for the QN scale SDK, which is not served: the scanner's app id slot.
package com.qingniu.qnble.scanner;

public class BleScanManager {
    public static String NOW_APP_ID;

    /** True for the app id family that keeps advertisement errors out of the log. */
    public static boolean isRenphoAppId() {
        return NOW_APP_ID != null && NOW_APP_ID.toLowerCase(java.util.Locale.ROOT).startsWith("renpho");
    }
}
