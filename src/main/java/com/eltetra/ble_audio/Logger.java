/*
 * Wraps android.util.Log with a per-instance tag and on/off switch, and prefixes each message with
 * the name of the method that called the logger. Each of the six level methods routes through
 * logMessage. It drops the message when the instance or global switch is off or the level ranks
 * below LOG_LEVEL. Otherwise it looks up the caller from the stack and dispatches to the matching
 * Log call.
 */
package com.eltetra.ble_audio;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String BLANK_SPACE = "  ";
    private static final String LOG_FILE_NAME = "log.info";
    /**
     * Minimum level logged. Levels compare by enum ordinal, and VERBOSE is the lowest, so no level
     * is filtered out.
     */
    private static final Level LOG_LEVEL = Level.VERBOSE;
    private static final String APP_PREFIX = "doctorgram_";

    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR, WTF
    }

    private String mTag = null;
    private boolean mLog = false;
    private static final boolean GLOBAL_LOG_ENABLED = true;

    /**
     * The tag is the fixed prefix plus loggerName, and passing false for log silences this
     * instance whatever the global switch.
     */
    public Logger(String loggerName, boolean log) {
        mTag = APP_PREFIX + loggerName;
        mLog = log;
    }

    public void v(String data) {
        logMessage(mTag, data, Level.VERBOSE);
    }
    public void d(String data) {
        logMessage(mTag, data, Level.DEBUG);
    }

    public void i(String data) {
        logMessage(mTag, data, Level.INFO);
    }
    public void w(String data) {
        logMessage(mTag, data, Level.WARN);
    }
    public void e(String data) {
        logMessage(mTag, data, Level.ERROR);
    }

    public void wtf(String data) {
        logMessage(mTag, data, Level.WTF);
    }

    private void logMessage(String tag, String data, Level level) {
        if(mLog == false || !GLOBAL_LOG_ENABLED) {
            return;
        }

        if(LOG_LEVEL.ordinal() > level.ordinal()) {
            return;
        }

        String log = getMethodName(4) + ": " + data;
        switch (level) {
            case VERBOSE:
                Log.v(tag, log);
                break;
            case DEBUG:
                Log.d(tag, log);
                break;
            case INFO:
                Log.i(tag, log);
                break;
            case WARN:
                Log.w(tag, log);
                break;
            case ERROR:
                Log.e(tag, log);
                break;
            case WTF:
                Log.wtf(tag, log);
                break;
            default:
                break;
        }
    }

    private String getMethodName(int st) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // The offset is tied to the current call depth: the level method, then logMessage, then
        // this method, plus the runtime's own getStackTrace frames. Adding another wrapper between
        // them changes which method name is printed.
        return ste[st+1].getMethodName();
    }

    private String formatLevelName(String level) {
        return String.format("%-7s", level);
    }

    private String getTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }

    private boolean createNewFile(File file) {
        if(!file.exists()) {
            try {
                boolean result = file.createNewFile();
                return result;
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    private boolean checkSdcard() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            result = true;
        }
        return result;
    }
}
