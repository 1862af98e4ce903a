// Stand-in for the QN scale SDK, which is not served: last-fetch times kept in shared preferences.
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class TimestampCache {
    private static TimestampCache instance;
    private final SharedPreferences prefs;

    private TimestampCache(Context context) {
        prefs = context.getSharedPreferences("qn_sdk_timestamps", Context.MODE_PRIVATE);
    }

    public static synchronized TimestampCache getInstance(Context context) {
        if (instance == null) instance = new TimestampCache(context);
        return instance;
    }

    public long get(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
