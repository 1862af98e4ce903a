// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.utils;

import java.util.TimeZone;

public class DateUtil {
    /** Offset of the default time zone from UTC now, in milliseconds. */
    public static long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
