// Stand-in for the QN scale SDK, which is not served: JSON helpers.
package com.qn.device.out;

import org.json.JSONObject;

public class QNUtils {
    /** Reads a value that may be stored as an int or as a boolean (true = 1). */
    public static int getIntMaybeBoolean(JSONObject json, String key) {
        Object v = json.opt(key);
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return json.optInt(key);
    }
}
