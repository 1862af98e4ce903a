/*
 * Converts and formats timestamps for the device's default time zone and locale. Methods taking a
 * double treat it as Unix seconds, multiplying by 1000 and truncating to milliseconds. Methods
 * taking a long treat it as milliseconds. getZoneId builds a "GMT±HH:MM" label from the default
 * zone's raw offset. Both calSameDateTimestamp overloads compare their zone argument with that
 * label, then parse the same shape back into hours to shift a timestamp. Raw offsets leave out
 * daylight saving, so labels and shifts reflect standard time only.
 */
package com.eltetra.archerfish.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 두 시간이 같은해인지
     */
    public static boolean isSameYear(double startTime, double endTime) {
        // One Calendar in the default zone is reused for both reads. Each year is read right after
        // its time is set, so the first year is captured before the second setTimeInMillis
        // overwrites the instance.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) (startTime * 1000));
        int startYear = cal.get(Calendar.YEAR);

        cal.setTimeInMillis((long) (endTime * 1000));
        int endYear = cal.get(Calendar.YEAR);

        return startYear == endYear;
    }

    /**
     * 현재와 같은 년도의 시간인지 알아보기
     */
    public static boolean isCurrentYear(double timeSec) {
        Calendar cal = Calendar.getInstance();
        // The current year must be read before setTimeInMillis below replaces the instance's time
        // with the target's.
        int currentYear = cal.get(Calendar.YEAR);

        cal.setTimeInMillis((long) (timeSec * 1000));
        int targetYear = cal.get(Calendar.YEAR);

        return currentYear == targetYear;
    }

    /**
     * 시간을 구한다.
     */
    public static String getTime(double timeSec, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) (timeSec * 1000));

        // Locale.US keeps month and AM/PM text in English whatever the device language, while the
        // formatter still uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(calendar.getTime());
    }


    /**
     * 대한민국은 +09:00
     */
    public static String getZoneId() {
        TimeZone tz = TimeZone.getDefault();
        float offsetMilliSec = tz.getRawOffset();
        int offsetHour = (int) (offsetMilliSec / (1000 * 60 * 60));
        // Example: an offset of 19800000 ms gives 5 hours and a remainder of 1800000 ms, which is
        // 30 minutes, producing GMT+05:30. For negative offsets both parts come out negative, so
        // abs below strips them and the sign is written once.
        int offsetMin = (int) ((offsetMilliSec % (1000 * 60 * 60)) / (1000 * 60));
        StringBuilder sb = new StringBuilder();
        sb.append("GMT");
        if (offsetMilliSec > 0) {
            sb.append("+");
        } else {
            sb.append("-");
        }
        sb.append(String.format("%02d", Math.abs(offsetHour)));
        sb.append(":");
        sb.append(String.format("%02d", Math.abs(offsetMin)));
        return sb.toString();
    }

    /**
     * 6:00 PM 표시
     */
    public static String getTimeAMPM(long time) {
        // hh is the 1 to 12 hour padded to two digits, so 18:05 formats as 06:05 PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        return sdf.format(new Date(time));
    }
    /**
     * 6:00 표시
     */
    public static String get12Time(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.US);
        return sdf.format(new Date(time));
    }

    /**
     * 6:00 PM 의 PM 구하기
     */
    public static String getAmPm(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("a", Locale.US);
        return sdf.format(new Date(time));
    }

    /**
     * 현재존 시간으로 다른존값 구하기
     */
    private static double changeToCurrentZoneTime(double beforeTime, String beforeZoneId) {
        String currentZoneId = getZoneId();

        if (currentZoneId.equals(beforeZoneId)) {
            return beforeTime;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(beforeZoneId));
        cal.setTimeInMillis((long) (beforeTime * 1000));
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int hOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int mil = cal.get(Calendar.MILLISECOND);

        Calendar cal2 = Calendar.getInstance();
        cal2.set(y, m, d, hOfDay, min, sec);
        cal2.set(Calendar.MILLISECOND, mil);
        long changeTime = cal2.getTimeInMillis();
        return changeTime * 1.0 / 1000;
    }

    /**
     * 지정한 존의 년,월,일이 현재존의 년,월,일과 같도록 맞춰준다. <br> zoneId값이 현재존값과 다를때 사용 <br>
     */
    public static long calSameDateTimestamp(String timeZone, long timeStamp) {
        String nowTimeZone = getZoneId();

        if (nowTimeZone.equals(timeZone)) {
            return timeStamp;
        }

        // Expects the "GMT±HH:MM" shape that getZoneId produces. Dropping three characters and
        // splitting on the colon leaves for example "+05" and "30". Input without a colon fails
        // with an index error, and non-numeric parts throw NumberFormatException.
        String appentTimeZone = timeZone.substring(3);

        String arr[] = appentTimeZone.split(":");
        int a = Integer.valueOf(arr[0]);
        int b = Integer.valueOf(arr[1]);
        // The minutes take the sign of the hour text, so "-03:30" yields -3.5 rather than -2.5,
        // and "+05:30" yields 5.5.
        float onlyTimeTemp = a + ((arr[0].startsWith("-") ? -b : b) * 1.0f / 60);
        int onlyTime = TimeZone.getDefault().getRawOffset();

        float onlyTimeValue = onlyTime / (1000 * 60 * 60f);

        float differenceTime = onlyTimeValue - onlyTimeTemp;

        // Example: with the device at +9 and the target at +05:30, differenceTime is 3.5, so
        // 12600000 ms are subtracted from the timestamp.
        long calTimeStamp = timeStamp - (long) (differenceTime * 60 * 60 * 1000);
        return calTimeStamp;
    }


    /**
     * {@link #calSameDateTimestamp(String, long)}
     */
    public static double calSameDateTimestamp(String timeZone, double unixtime) {
        String nowTimeZone = getZoneId();

        if (nowTimeZone.equals(timeZone)) {
            return unixtime;
        }

        String appentTimeZone = timeZone.substring(3);

        String arr[] = appentTimeZone.split(":");
        int a = Integer.valueOf(arr[0]);
        int b = Integer.valueOf(arr[1]);
        float onlyTimeTemp = a + ((arr[0].startsWith("-") ? -b : b) * 1.0f / 60);
        int onlyTime = TimeZone.getDefault().getRawOffset();

        float onlyTimeValue = onlyTime / (1000 * 60 * 60f);

        float differenceTime = onlyTimeValue - onlyTimeTemp;

        // The same shift is computed in whole milliseconds, then divided by 1000 because unixtime
        // is in seconds.
        long differenceMillis = (long) (differenceTime * 60 * 60 * 1000);
        return unixtime - differenceMillis * 1.0 / 1000;
    }

    public static float getZoneOffsetHour() {
        TimeZone tz = TimeZone.getDefault();
        // Fractional zones come out as fractions, for example 5.5 for a +05:30 offset.
        float offsetHour = tz.getRawOffset() / (1000f * 60 * 60);
        return offsetHour;
    }

    public static String getDateBySystem(long timeStamp) {

        // Uses the default locale's medium date style and the default time zone.
        return SimpleDateFormat.getDateInstance().format(new Date(timeStamp));
    }

    public static String getBestDate4MonthBySystem(long timeStamp) {
        // Asks the platform for the locale's order and punctuation of year, full month name and
        // day, then formats with the default locale.
        String monthPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMMdd");
        return new SimpleDateFormat(monthPattern).format(new Date(timeStamp));
    }

    public static String getBestYear4MonthBySystem(long timeStamp) {
        String monthPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMM");
        return new SimpleDateFormat(monthPattern).format(new Date(timeStamp));
    }


}
