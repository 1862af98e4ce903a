/*
 * Wraps a single Calendar in the default time zone and locale, and offers boundary, shift and
 * comparison helpers on it. Every boundary and shift method copies this instance through the copy
 * constructor and changes only the copy, while set and add stay private, so a created instance
 * never changes its time. Timestamps cross the API as epoch seconds in a double, while the copy
 * constructor passes exact milliseconds. The isThis* checks compare against the current moment,
 * and isThisWeek and isInFuture are built from the boundary helpers.
 */
package com.eltetra.archerfish.utils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Represents an extended version of the Calendar class.
 * Better time formatting by implemented toString.
 * Go to the start, end, previous and next period in time instead.
 */
public class ExtendedCalendar {

    /**
     * Owned solely by this instance; the private set and add change it only on fresh copies.
     */
    final private Calendar mCalendar;

    public ExtendedCalendar() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * Copies only the instant in milliseconds, so the copy has the default zone and locale, not
     * those of the source.
     */
    public ExtendedCalendar(ExtendedCalendar c) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(c.getTimeInMillis());
    }

    public ExtendedCalendar(double timestamp) {
        mCalendar = Calendar.getInstance();
        // Seconds are multiplied by 1000 and then cast, which truncates, so 1.0005 s becomes 1000
        // ms.
        mCalendar.setTimeInMillis((long) (timestamp * 1000));
    }

    public ExtendedCalendar(Date date) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
    }

    @Override
    public String toString() {
        return mCalendar.getTime().toString();
    }

    public String toString(String format) {
        return new SimpleDateFormat(format).format(mCalendar.getTime());
    }

    private void set(int field, int value) {
        mCalendar.set(field, value);
    }

    private void add(int field, int amount) {
        mCalendar.add(field, amount);
    }

    private LocalDate toLocalDate() {
        // Plus one, since the month in LocalDate is not zero-based...
        return LocalDate.of(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DATE));
    }

    public int get(int field) {
        return mCalendar.get(field);
    }

    public double getTimestamp() {
        // Keeps milliseconds as a fraction; for example, 1500 ms gives 1.5.
        return mCalendar.getTimeInMillis() / 1000.0;
    }

    public long getTimeInMillis(){
        return mCalendar.getTimeInMillis();
    }

    public boolean isToday() {
        Calendar c = Calendar.getInstance();
        // Compares year and day of year, both taken in the default zone.
        return (mCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
                mCalendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Compares the start of both weeks, with weeks counted by the default locale's rules.
     */
    public boolean isThisWeek() {
        return (this.startOfWeek().getTimeInMillis() ==
                new ExtendedCalendar().startOfWeek().getTimeInMillis());
    }

    public boolean isThisMonth() {
        Calendar c = Calendar.getInstance();
        return (mCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
                mCalendar.get(Calendar.MONTH) == c.get(Calendar.MONTH));
    }

    public boolean isThisYear() {
        Calendar c = Calendar.getInstance();
        return (mCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR));
    }

    public boolean isLastDayOfMonth() {
        return (mCalendar.get(Calendar.DAY_OF_MONTH) == mCalendar.getActualMaximum(
                Calendar.DAY_OF_MONTH));
    }

    public boolean isLastMonthOfYear() {
        return (mCalendar.get(Calendar.MONTH) == Calendar.DECEMBER);
    }

    public boolean isInFuture() {
        // Counts as future only after 23:59:59.999 of today, so any later moment today returns
        // false.
        ExtendedCalendar cCurrent = new ExtendedCalendar();
        return this.getTimestamp() >
                cCurrent.endOfDay().getTimestamp();
    }

    public int daysBetween(ExtendedCalendar c) {
        // Counts calendar days inclusively and regardless of order: the same date gives 1, and two
        // adjacent dates give 2.
        return (int) Math.abs(
                ChronoUnit.DAYS.between(
                        this.toLocalDate(), c.toLocalDate())) +
                1;
    }

    public int monthsBetween(ExtendedCalendar c) {
        // Turns each date into a month index of year × 12 + month and counts inclusively, so
        // January to March gives 3 in either order.
        return Math.abs((this.get(Calendar.YEAR) * 12 + this.get(Calendar.MONTH)) -
                (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH))) +
                1;
    }

    public ExtendedCalendar startOfYear() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // The month is set before the day, and both are resolved together on the next read, so the
        // month length does not matter.
        c.set(Calendar.MONTH, mCalendar.getActualMinimum(Calendar.MONTH)); // 0 - January
        c.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)); // 1
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)); // 0
        c.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE)); // 0
        c.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND)); // 0
        c.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND)); // 0
        return c;
    }

    public ExtendedCalendar startOfMonth() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)); // 1
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)); // 0
        c.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE)); // 0
        c.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND)); // 0
        c.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND)); // 0
        return c;
    }

    public ExtendedCalendar startOfWeek() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // Moves to the locale's first day of the week inside the week as the default locale counts it.
        c.set(Calendar.DAY_OF_WEEK, mCalendar.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)); // 0
        c.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE)); // 0
        c.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND)); // 0
        c.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND)); // 0
        return c;
    }

    public ExtendedCalendar startOfDay() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMinimum(Calendar.HOUR_OF_DAY)); // 0
        c.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE)); // 0
        c.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND)); // 0
        c.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND)); // 0
        return c;
    }

    public ExtendedCalendar startOfHour() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.MINUTE, mCalendar.getActualMinimum(Calendar.MINUTE)); // 0
        c.set(Calendar.SECOND, mCalendar.getActualMinimum(Calendar.SECOND)); // 0
        c.set(Calendar.MILLISECOND, mCalendar.getActualMinimum(Calendar.MILLISECOND)); // 0
        return c;
    }

    public ExtendedCalendar endOfYear() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.MONTH, mCalendar.getActualMaximum(Calendar.MONTH)); // 11 - December
        // December always has 31 days, so the fixed day of month is the true last day.
        c.set(Calendar.DAY_OF_MONTH, 31);
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY)); // 23
        c.set(Calendar.MINUTE, mCalendar.getActualMaximum(Calendar.MINUTE)); // 59
        c.set(Calendar.SECOND, mCalendar.getActualMaximum(Calendar.SECOND)); // 59
        c.set(Calendar.MILLISECOND, mCalendar.getActualMaximum(Calendar.MILLISECOND)); // 999
        return c;
    }

    public ExtendedCalendar endOfMonth() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)); // 28|29|30|31
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY)); // 23
        c.set(Calendar.MINUTE, mCalendar.getActualMaximum(Calendar.MINUTE)); // 59
        c.set(Calendar.SECOND, mCalendar.getActualMaximum(Calendar.SECOND)); // 59
        c.set(Calendar.MILLISECOND, mCalendar.getActualMaximum(Calendar.MILLISECOND)); // 999
        return c;
    }

    public ExtendedCalendar endOfWeek() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // Moves to the locale's last day of the week, resolved inside the same locale week as startOfWeek.
        c.set(Calendar.DAY_OF_WEEK, ((mCalendar.getFirstDayOfWeek() + 5) % 7) + 1);
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY)); // 23
        c.set(Calendar.MINUTE, mCalendar.getActualMaximum(Calendar.MINUTE)); // 59
        c.set(Calendar.SECOND, mCalendar.getActualMaximum(Calendar.SECOND)); // 59
        c.set(Calendar.MILLISECOND, mCalendar.getActualMaximum(Calendar.MILLISECOND)); // 999
        return c;
    }

    public ExtendedCalendar endOfDay() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.HOUR_OF_DAY, mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY)); // 23
        c.set(Calendar.MINUTE, mCalendar.getActualMaximum(Calendar.MINUTE)); // 59
        c.set(Calendar.SECOND, mCalendar.getActualMaximum(Calendar.SECOND)); // 59
        c.set(Calendar.MILLISECOND, mCalendar.getActualMaximum(Calendar.MILLISECOND)); // 999
        return c;
    }

    public ExtendedCalendar endOfHour() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.set(Calendar.MINUTE, mCalendar.getActualMaximum(Calendar.MINUTE)); // 59
        c.set(Calendar.SECOND, mCalendar.getActualMaximum(Calendar.SECOND)); // 59
        c.set(Calendar.MILLISECOND, mCalendar.getActualMaximum(Calendar.MILLISECOND)); // 999
        return c;
    }

    public ExtendedCalendar previousYear() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.YEAR, -1);
        return c;
    }

    public ExtendedCalendar previousMonth() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // Calendar.add clamps the day to the target month's length, so stepping back from the 31st
        // lands on the 30th, 29th or 28th.
        c.add(Calendar.MONTH, -1);
        return c;
    }

    public ExtendedCalendar previousWeek() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // Moves exactly seven days, and the time of day is kept.
        c.add(Calendar.WEEK_OF_YEAR, -1);
        return c;
    }

    public ExtendedCalendar previousDay() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.DAY_OF_YEAR, -1);
        return c;
    }

    public ExtendedCalendar previousHour() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        // Adding to HOUR moves the instant by one hour, exactly as HOUR_OF_DAY would.
        c.add(Calendar.HOUR, -1);
        return c;
    }

    public ExtendedCalendar nextYear() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.YEAR, 1);
        return c;
    }

    public ExtendedCalendar nextMonth() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.MONTH, 1);
        return c;
    }

    public ExtendedCalendar nextWeek() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.WEEK_OF_YEAR, 1);
        return c;
    }

    public ExtendedCalendar nextDay() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    public ExtendedCalendar nextHour() {
        ExtendedCalendar c = new ExtendedCalendar(this);
        c.add(Calendar.HOUR, 1);
        return c;
    }
}
