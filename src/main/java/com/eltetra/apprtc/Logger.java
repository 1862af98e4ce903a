/*
 * Wraps android.util.Log with a prefixed per-instance tag and an on/off switch. Each message is
 * prefixed with the calling method's name, and a formatted line can also be appended to a file on
 * external storage. Every level method funnels into logMessage, which filters on mLog and
 * LOG_LEVEL. It then writes to Logcat and calls write2sdcard, which checks mSave2sdcard, the
 * storage state and the file's existence before appending.
 */
package com.eltetra.apprtc;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志输出类，它打印到LogCat并可选地写入SD卡。
 */
public class Logger {
	/**
	 * Declaration order is the severity order used by compareTo in logMessage; VERBOSE is lowest.
	 */
	public enum Level {
		VERBOSE, DEBUG, INFO, WARN, ERROR, WTF
	}

	/**
	 * 最低记录的日志级别，低于此级别的日志不输出.
	 */
	private static final Level LOG_LEVEL = Level.VERBOSE;

	/**
	 * 记录日志的TAG，以APP_PREFIX开头。
	 */
	private String mTag = null;

	/**
	 * 是否输出日志.
	 */
	private boolean mLog = false;

	/**
	 * 日志是否写进SD卡.
	 */
	private boolean mSave2sdcard = false;

	/**
	 * LOG TAG前缀，所有的LOG TAG都以此字符串开头，便于LogCat过滤.
	 */
	private static final String APP_PREFIX = "doctorgram_"; 

	/**
	 * 日志行中各字段之间的分隔符.
	 */
	private static final String BLANK_SPACE = "  ";

	private static final boolean GLOBAL_LOG_ENABLED = true;

	/**
	 * 保存日志文件的文件夹.
	 */
	private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "chronic";
	/**
	 * 保存日志文件的文件名.
	 */
	private static final String LOG_FILE_NAME = "log.info";

	/**
	 * 用指定TAG初始化实例，不保存日志到SD卡.
	 * @param tag 日志TAG
	 * @param log 是否输出日志
	 */
	public Logger(String tag, boolean log) {
		// Every tag starts with APP_PREFIX, so one Logcat filter catches all instances.
		this.mTag = APP_PREFIX + tag;
		this.mLog = log;
	}

	/**
	 * 用指定TAG和是否保存日志文件初始化实例.
	 * 
	 * @param tag
	 *            日志TAG
	 * @param log
	 *            是否输出日志
	 * @param save2sdcard
	 *            是否保存日志文件
	 */
	public Logger(String tag, boolean log, boolean save2sdcard) {
		this.mTag = APP_PREFIX + tag;
		this.mLog = log;
		this.mSave2sdcard = save2sdcard;
	}

	public void v(String message) {
		logMessage(mTag, message, Level.VERBOSE);
	}

	public void d(String message) {
		logMessage(mTag, message, Level.DEBUG);
	}

	public void i(String message) {
		logMessage(mTag, message, Level.INFO);
	}

	public void w(String message) {
		logMessage(mTag, message, Level.WARN);
	}

	public void e(String message) {
		logMessage(mTag, message, Level.ERROR);
	}

	public void wtf(String message) {
		logMessage(mTag, message, Level.WTF);
	}

	/**
	 * 以特定优先级记录指定的信息.
	 * @param tag
	 * @param message
	 * @param printLevel
	 */
	private void logMessage(String tag, String message, Level printLevel) {
		// With LOG_LEVEL at VERBOSE, compareTo is never positive (VERBOSE against INFO is 0 − 2 =
		// −2), so only mLog suppresses output.
		if (!mLog || LOG_LEVEL.compareTo(printLevel) > 0) {
			return;
		}
		// The depth counts frames through the fixed chain public level method → logMessage →
		// getMethodName. Adding or removing a wrapper level changes which method name is reported.
		final String methodName = getMethodName(4);

		message = methodName + ": " + message;
		switch (printLevel) {
			case VERBOSE:
				Log.v(tag, message);
				break;
			case DEBUG:
				Log.d(tag, message);
				break;
			case INFO:
				Log.i(tag, message);
				break;
			case WARN:
				Log.w(tag, message);
				break;
			case ERROR:
				Log.e(tag, message);
				break;
			case WTF:
				Log.wtf(tag, message);
				break;
		}
		// Reached only for messages that passed the filter, so the file holds the same lines as
		// Logcat plus level and timestamp.
		write2sdcard(tag, message, printLevel); // 写进SD卡.
	}

	/**
	 * 获取的我们的方法调用Logger的方法名称.
	 * 
	 * @return 方法名称
	 */
	private String getMethodName(int depth) {
		final StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		final StackTraceElement element = stackTrace[depth + 1];
		return element.getMethodName();
	}

	/**
	 * 把日志信息写到到SD卡上.
	 * @param tag 日志TAG
	 * @param message 日志信息
	 * @param printLevel
	 */
	private void write2sdcard(String tag, String message, Level printLevel) {
		if (!mSave2sdcard) {
			return;
		} else if (!checkSdcard()) {
			return;
		}
		if (!checkLogFile()) {
			return;
		}
		File logFile = new File(LOG_FILE_PATH + File.separator + LOG_FILE_NAME);
		BufferedWriter logWriter = null;
		try {
			// Opened in append mode and closed on every call, so each message is flushed at once
			// at the cost of reopening the file.
			logWriter = new BufferedWriter(new FileWriter(logFile, true));
			StringBuilder logBuilder = new StringBuilder();
			// Line layout: level padded to 7 characters, timestamp, tag and message, each
			// separated by two spaces.
			logBuilder.append(formatLevelName(printLevel.name())).append(BLANK_SPACE)
					.append(getTimeString()).append(BLANK_SPACE).append(tag).append(BLANK_SPACE).append(message);
			logWriter.write(logBuilder.toString());
			logWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != logWriter) {
				try {
					logWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 格式化输出日志等级名称.
	 * @param srcLevel 源日志等级
	 * @return 格式化后的日志等级
	 */
	private String formatLevelName(String srcLevel) {
		// Left-justifies to width 7, the length of "VERBOSE". For example "INFO" gets three
		// trailing spaces, so columns line up.
		return String.format("%-7s", srcLevel);
	}

	/**
	 * 获取日志时间戳.
	 * @return 当前时间的格式化字符串
	 */
	private String getTimeString() {
		// A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
		// across threads.
		DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss",
				Locale.getDefault());
		return dateFormat.format(new Date());
	}

	/**
	 * 检查日志文件，如果文件夹或文件不存在，则创建之.
	 * @return true成功，否则false
	 */
	private boolean checkLogFile() {
		File logDir = new File(LOG_FILE_PATH);
		// Returns false only if the folder can't be made or the file can't be created; an existing
		// file counts as success.
		if (!logDir.exists()) {
			if (logDir.mkdirs()) {
				File logFile = new File(LOG_FILE_PATH + File.separator
						+ LOG_FILE_NAME);
				return createNewFile(logFile);
			} else {
				return false;
			}
		} else {
			File logFile = new File(LOG_FILE_PATH + File.separator
					+ LOG_FILE_NAME);
			return createNewFile(logFile);
		}
	}

	/**
	 * 创建文件，如果文件已经存在，则什么都不做.
	 * @param file 目标文件
	 * @return true文件存在或创建成功，否则false
	 */
	private boolean createNewFile(File file) {
		try {
			// A concurrent creation makes createNewFile return false even though the file now
			// exists.
			if (!file.exists()) {
				return file.createNewFile();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * 检查SD卡是否存在.
	 * @return true存在，否则false
	 */
	private boolean checkSdcard() {
		final String status = Environment.getExternalStorageState();
		// Only a writable mounted state counts as available.
		return Environment.MEDIA_MOUNTED.equals(status)
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
	}
}
