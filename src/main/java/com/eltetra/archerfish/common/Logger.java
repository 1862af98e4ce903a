/*
 * Tagged logger that sends each message to Android's Log, posts it as a
 * DebugLoggingActivity.LogEvent through OttoConfig's shared instance, and can also append it to a
 * text file on external storage. Each instance holds a prefixed tag, an on/off flag and a file
 * flag. Every level method goes through logMessage, which filters the call, puts the calling
 * method's name in front of the text, picks the Log call by level, posts the event and then calls
 * write2sdcard. The file path checks the storage state and creates the folder and file when needed
 * before it appends one line per message.
 */
package com.eltetra.archerfish.common;

import android.os.Environment;
import android.util.Log;

import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.DebugLoggingActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具类
 * <p/>
 */

public class Logger implements Serializable {

    /**
     * logMessage compares ordinals against LOG_LEVEL, so the declaration order here is the
     * severity order from lowest to highest.
     */
    public enum Level {
        VERBOSE,
        DEBUG,
        INFO,

        WARN,
        ERROR,
        WTF
    }

    /**
     * Both constructors put this in front of the given tag, so the tag "Chat" becomes
     * "doctorgram_Chat".
     */
    private static final String APP_PREFIX = "doctorgram_";

    public String getmTag() {
        return mTag;
    }

    /**
     * Stores the tag as given, without the APP_PREFIX that the constructors add.
     */
    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public boolean ismLog() {
        return mLog;
    }

    public void setmLog(boolean mLog) {
        this.mLog = mLog;
    }

    public boolean ismSave2sdcard() {
        return mSave2sdcard;
    }

    public void setmSave2sdcard(boolean mSave2sdcard) {
        this.mSave2sdcard = mSave2sdcard;
    }

    private String mTag = null;
    private boolean mLog = false;
    private boolean mSave2sdcard = false;

    /**
     * File output stays off with this constructor until setmSave2sdcard is called.
     */
    public Logger(String tag, boolean log) {
        mTag = APP_PREFIX + tag;
        mLog = log;
    }

    public Logger(String tag, boolean log, boolean mSave2sdcard) {
        mTag = APP_PREFIX + tag;
        mLog = log;
        this.mSave2sdcard = mSave2sdcard;
    }

    /**
     * V 类型日志
     *
     * @param msg 日志正文
     **/
    public void v(String msg) {
        logMessage(mTag, msg, Level.VERBOSE);
    }


    /**
     * D 类型日志
     *
     * @param msg 日志正文
     **/
    public void d(String msg) {
        logMessage(mTag, msg, Level.DEBUG);
    }


    /**
     * I 类型日志
     *
     * @param msg 日志正文
     **/
    public void i(String msg) {
        logMessage(mTag, msg, Level.INFO);
    }


    /**
     * w 类型日志
     *
     * @param msg 日志正文
     **/
    public void w(String msg) {
        logMessage(mTag, msg, Level.WARN);
    }

    /**
     * E 类型日志
     *
     * @param msg 日志正文
     **/
    public void e(String msg) {
        logMessage(mTag, msg, Level.ERROR);
    }

    /**
     * WTF 类型日志
     *
     * @param msg 日志正文
     **/
    public void wtf(String msg) {
        logMessage(mTag, msg, Level.WTF);
    }

    /**
     * 默认日志级别
     */
    private static final Level LOG_LEVEL = Level.VERBOSE;
    /**
     * The call stops here when logging is off or the level ranks below LOG_LEVEL. Since LOG_LEVEL
     * is VERBOSE (ordinal 0), no level is filtered out and only mLog decides.
     */
    private void logMessage(String tag, String msg, Level level) {
        if (!mLog || LOG_LEVEL.ordinal() > level.ordinal()) {
            return;
        }
        // The frame index is fixed, so adding any method layer between the caller and logMessage
        // changes which method name is reported.
        String method = getMethodName(4);
        method = method + ": ";
        // For example, the text "started" logged from onCreate becomes "onCreate: started".
        msg = method + msg;
        switch (level) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case WTF:
                Log.wtf(tag, msg);
                break;
            default:
                break;
        }
        // The event carries the message with its method prefix, and it is posted before the
        // optional file write.
        OttoConfig.getInstance().post(new DebugLoggingActivity.LogEvent(level, tag, msg));
        write2sdcard(tag, msg, level);
    }


    private String getMethodName(final int depth) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // Returns the name from frame depth + 1 of the current thread's stack array, so
        // getMethodName(4) reads index 5.
        return ste[depth + 1].getMethodName();
    }


    private static final String BLANK_SPACE = "  ";


    private void write2sdcard(String tag, String msg, Level level) {

        // Each message checks the storage state again and may create the folder and file, so a
        // card that is mounted later starts receiving lines.
        if (!mSave2sdcard || !checkSdcard() || !checkLogFile()) {
            return;
        }


        File file = new File(LOG_FILE_PATH + File.separator + LOG_FILE_NAME);
        BufferedWriter writer = null;
        try {
            // The FileWriter opens in append mode, so earlier lines are kept. The writer is opened
            // and closed for every message.
            writer = new BufferedWriter(new FileWriter(file, true));
            StringBuilder builder = new StringBuilder();
            // The line takes the form "ERROR  <time>  doctorgram_Chat  onCreate: failed", with
            // fields separated by two spaces.
            builder.append(formatLevelName(level.name()));
            builder.append(BLANK_SPACE);
            builder.append(getTimeString());
            builder.append(BLANK_SPACE);
            builder.append(tag);
            builder.append(BLANK_SPACE);
            builder.append(msg);
            writer.write(builder.toString());
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing runs in finally even when the write fails. I/O errors are only printed,
            // never thrown to the caller.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Computed once, when the class loads, as a "chronic_health" folder under the external storage
     * root.
     */
    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "chronic_health";
    private static final String LOG_FILE_NAME = "log.info";


    private String formatLevelName(String name) {
        // Left-justifies to width 7, so "WARN" becomes "WARN   ". VERBOSE, the longest name, fills
        // all 7 characters, which keeps the columns lined up.
        return String.format("%-7s", name);
    }


    private String getTimeString() {
        // A new SimpleDateFormat is built on every call. Colons also separate the date parts.
        final String FORMAT = "yyyy:MM:dd HH:mm:ss";
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }


    /**
     * Returns true when the log file exists or was just created. It returns false if either the
     * folder or the file cannot be made.
     */
    private boolean checkLogFile() {

        File dir = new File(LOG_FILE_PATH);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (result) {
                File file = new File(LOG_FILE_PATH + File.separator + LOG_FILE_NAME);
                return createNewFile(file);
            } else {
                return false;
            }
        }

        File file = new File(LOG_FILE_PATH + File.separator + LOG_FILE_NAME);

        return createNewFile(file);
    }

    private boolean createNewFile(File file) {

        // A file that already exists counts as success and is left untouched.
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    private boolean checkSdcard() {

        String state = Environment.getExternalStorageState();
        // Only the exact state MEDIA_MOUNTED passes, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }
}
