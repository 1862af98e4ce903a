// Stand-in for the QN scale SDK, which is not served: its logger; lines also go to the app's QNLogListener.
package util;

import android.util.Log;

import com.qingniu.qnble.utils.QNExternalLogManager;

public class Logger {
    public static void d(String tag, Object... msg) { log(Log.DEBUG, tag, msg); }
    public static void i(String tag, Object... msg) { log(Log.INFO, tag, msg); }
    public static void w(String tag, Object... msg) { log(Log.WARN, tag, msg); }
    public static void e(String tag, Object... msg) { log(Log.ERROR, tag, msg); }

    private static void log(int level, String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msg) sb.append(m);
        Log.println(level, tag, sb.toString());
        QNExternalLogManager.Listener l = QNExternalLogManager.getInstance().getListener();
        if (l != null) l.onLog(tag + ": " + sb);
    }
}
