package com.eltetra.archerfish.utils;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.eltetra.archerfish.ui.ChronicApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date patterns and time labels for chat, visits and charts, in the user's locale.
 */
public class ChatDateUtils {

    /** Messages closer than this share one time label. */
    private static final long CLOSE_ENOUGH_MS = 5 * 60 * 1000L;

    public static String getMonthDayFormat(boolean withYear) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), withYear ? "yMMMd" : "MMMd");
    }

    public static String getTimeFormat() {
        return DateFormat.is24HourFormat(ChronicApplication.getInstance()) ? "HH:mm" : "hh:mm a";
    }

    /** Time only for today, month and day for this year, else the full date; each with the time. */
    public static String getTimestampString(Date date) {
        if (DateUtils.isToday(date.getTime())) {
            return format(getTimeFormat(), date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(getMonthDayFormat(!thisYear) + " " + getTimeFormat(), date);
    }

    public static String getTimestampStringForVisit(Date date) {
        return format(getMonthDayFormat(true) + " " + getTimeFormat(), date);
    }

    public static String getTimestampStringForVisitExam(Date date) {
        return format(getMonthDayFormat(true), date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
