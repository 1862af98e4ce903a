// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: WebRTC's log switch, writing to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    private static Severity minSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        minSeverity = severity;
    }

    static void log(Severity severity, String tag, String message) {
        if (severity.ordinal() >= minSeverity.ordinal() && severity != Severity.LS_NONE) {
            Log.println(severity == Severity.LS_ERROR ? Log.ERROR : severity == Severity.LS_WARNING ? Log.WARN : Log.INFO, tag, message);
        }
    }
}
