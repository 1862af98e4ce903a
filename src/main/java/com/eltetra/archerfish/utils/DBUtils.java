/*
 * Computes the start and end of the day, week or month that contains a millisecond instant, as
 * epoch seconds in a two-element array. Both ends are found in two passes on the same Calendar,
 * which is reset to the input time between them. Week bounds depend on the locale check in
 * CommonUtils and on the calendar's first day of the week.
 */
package com.eltetra.archerfish.utils;

import java.util.Calendar;

public class DBUtils {

    public static final int ITEM_DAY = 1;

    public static final int ITEM_WEEK = 2;

    public static final int ITEM_MONTH = 3;

    /**
     * Returns {start, end} in seconds with the milliseconds kept as fractions, so the end always
     * finishes in .999. An unknown item code behaves like ITEM_DAY and gives midnight to
     * 23:59:59.999 of the input day.
     */
    public static double[] getStartEndTimeByChooseItem(long milliSeconds, int item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        switch (item) {
            case ITEM_DAY:
                break;
            case ITEM_WEEK:
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (CommonUtils.isChineseLanguageEnv()) {
                    // In a Chinese locale whose calendar starts on Sunday, weeks run Monday to
                    // Sunday. A Sunday steps back six days, and any other day steps back day − 2,
                    // so a Wednesday (4) moves back 2 to Monday.
                    if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
                        if (day == Calendar.SUNDAY) {
                            calendar.add(Calendar.DATE, -6);
                        } else {
                            calendar.add(Calendar.DATE, 2 - day);
                        }
                    } else {
                        // In every other case the week starts on Sunday: the date steps back day −
                        // 1, so a Wednesday (4) moves back 3.
                        calendar.add(Calendar.DATE, -(day - 1));
                    }
                } else {
                    calendar.add(Calendar.DATE, -(day - 1));
                }
                break;
            case ITEM_MONTH:
                // Steps back by the day of the month minus one to reach the 1st; for example, the
                // 17th moves back 16 days.
                calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_MONTH) - 1));
                break;
            default:
                break;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // Resets to the input instant, because the first pass has already moved the calendar and
        // zeroed the time fields.
        calendar.setTimeInMillis(milliSeconds);
        switch (item) {
            case ITEM_DAY:
                break;
            case ITEM_WEEK:
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (CommonUtils.isChineseLanguageEnv()) {
                    if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
                        if (day == Calendar.SUNDAY) {
                            // Do nothing here
                        } else {
                            // Moves forward to the Sunday that closes a Monday-first week: a
                            // Wednesday (4) adds 4, and a Sunday stays where it is.
                            calendar.add(Calendar.DATE, 8 - day);
                        }
                    } else {
                        calendar.add(Calendar.DATE, Calendar.SATURDAY - day);
                    }
                } else {
                    // Moves forward to Saturday (7), which closes a Sunday-first week; a Wednesday
                    // adds 3.
                    calendar.add(Calendar.DATE, Calendar.SATURDAY - day);
                }
                break;
            case ITEM_MONTH:
                // getActualMaximum takes the month length into account, so the result is the 28th,
                // 29th, 30th or 31st.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
                break;
            default:
                break;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long end = calendar.getTimeInMillis();
        return new double[] {
                start / 1000.0, end / 1000.0
        };
    }
}
