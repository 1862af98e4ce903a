/*
 * Static helpers shared across the app: showing and hiding the soft keyboard, dp and sp to pixel
 * conversion, window and view measurements, package version lookup, date parsing and chart axis
 * labels, comma-joined string lists, BMI rounding, a running-process check, a persisted
 * chart-refresh flag, and Chinese locale and name handling. Apart from the logger the class keeps
 * no fields. The refresh flag lives in the "archerfish" shared preferences file; one overload of
 * shouldUpdateOverviewBarCharts writes it and the other reads it. The date helpers use the default
 * locale and time zone, and two of them take their patterns from ChatDateUtils. removeString
 * builds its result through listToString.
 */
package com.eltetra.archerfish.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonElement;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static final Logger logger = new Logger("CommonUtils", false);

    /**
     * Acts on whatever view currently holds focus, so when nothing has focus the call does
     * nothing. Showing uses SHOW_FORCED; hiding passes the focused view's window token with no
     * flags.
     */
    public static void hideOrShowSoftInput(Activity activity, boolean isVisible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            if (isVisible) {
                imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
            } else {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Same as the Activity overload but aimed at the given view, so it works without a focused
     * view; the view must be non-null because its window token is read when hiding.
     */
    public static void hideOrShowSoftInput(Context context, View view, boolean isVisible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisible) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a fresh MessageDigest for each call under the "SHA" algorithm name and returns the
     * digest of the whole input. If the provider has no such algorithm, the stack trace is printed
     * and null is returned.
     */
    public byte[] shaEncrypt(byte[] plainText) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(plainText);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 检查邮箱地址是否合法
     */
    public static boolean checkEmailPattern(String email) {
        // The local part is an alphanumeric followed by one or more alphanumerics, each of which
        // may be preceded by a single separator character. The domain is one or more labels, each
        // ending in a dot and holding at most one hyphenated segment, followed by a top-level part
        // of two or more letters. Matching is against the whole string, because matches() is used
        // rather than find().
        String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    public static String getCurrentMilliTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Reads the text as epoch milliseconds. Text that is not a decimal long makes Long.valueOf
     * throw NumberFormatException.
     */
    public static Date parseMilliTimeToDate(String time) {
        return new Date(Long.valueOf(time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. On a ParseException it prints the
     * trace and returns null, so callers must check the result for null.
     */
    public static Date parseDateString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    // convert dp to pixels
    public static float getDipValue(float value, Resources res) {
        // Returns a float in pixels using the given resources' display metrics; unlike dp2px, the
        // result is not truncated.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                res.getDisplayMetrics());
    }

    // convert sp to pixels
    public static float getSPValue(float value, Resources res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                res.getDisplayMetrics());
    }

    /**
     * Returns the top edge, in pixels, of the decor view's visible display frame.
     */
    public static int getTitleBarHeight(Window windowManager) {
        Rect frame = new Rect();
        windowManager.getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Subtracts that top offset from the content view's top, so the result is only meaningful once
     * the content view has been laid out.
     */
    public static int getActionBarHeight(Window windowManager) {
        int contentTop = windowManager
                .findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentTop - getTitleBarHeight(windowManager);
    }

    /**
     * The array is returned at once and holds zeros until the view's next global layout pass. The
     * listener then writes the width into index 0 and the height into index 1, and it does so
     * again on every later pass. Callers must therefore keep the array and read it only after
     * layout has run.
     */
    public static int[] getViewHeightWidth(final View v) {
        final int[] sizes = new int[2];
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sizes[0] = v.getWidth();
                        sizes[1] = v.getHeight();
                    }
                });
        return sizes;
    }

    /**
     * On a failed package lookup it prints the trace and returns the text "Version Not Found"
     * rather than null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "Version Not Found";
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails, so a value of 0 means the version is unknown.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Maps null, empty text and the literal "null" in any letter case to an empty string; any
     * other text comes back unchanged.
     */
    public static String reformatedString(String orig) {
        if (TextUtils.isEmpty(orig)) {
            return "";
        } else if ("null".equalsIgnoreCase(orig)) {
            return "";
        } else {
            return orig;
        }
    }

    /**
     * 获取一个月中每一天的字符串
     *
     * @param milliSeconds timestamp (millis seconds)
     */
    public static String[] calMonthLabel(long milliSeconds) {
        // Makes one slot per day of the month that holds the timestamp, in the default time zone.
        // Slots 0 and every sixth index get their day number, the last day is always labelled, and
        // the rest are blank. For a 30-day month this gives 1, 7, 13, 19, 25 and 30.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        int maxValue = calendar.getActualMaximum(Calendar.DATE);
        String[] lables = new String[maxValue];
        for (int i = 0; i < maxValue; i++) {
            if (i == 0 || (i % 6 == 0)) {
                lables[i] = String.valueOf(i + 1);
            } else if (i == maxValue - 1) {
                lables[i] = String.valueOf(i + 1);
            } else {
                lables[i] = "";
            }
        }
        return lables;
    }

    /**
     * 获取一个月中每一天的字符串
     */
    @SuppressWarnings("unused")
    public static String[] calMonthLabel(int days, long milliSeconds) {
        // Only the days count decides the labels. With 28 days, every seventh slot is labelled,
        // giving 1, 8, 15, 22 and 28. Any other count steps by six, so 31 days give 1, 7, 13, 19,
        // 25 and 31.
        String[] lables = new String[days];
        if (days == 28) {
            for (int i = 0; i < days; i++) {
                if (i % 7 == 0) {
                    lables[i] = String.valueOf(i + 1);
                } else if (i == days - 1) {
                    lables[i] = String.valueOf(i + 1);
                } else {
                    lables[i] = "";
                }
            }
        } else {
            for (int i = 0; i < days; i++) {
                if (i % 6 == 0) {
                    lables[i] = String.valueOf(i + 1);
                } else if (i == days - 1) {
                    lables[i] = String.valueOf(i + 1);
                } else {
                    lables[i] = "";
                }
            }
        }
        return lables;
    }

    /**
     * 获取一年中每个月的时间
     */
    public static String[] calYearLabel(long timeMillis) {
        int month = 12;
        String[] lables = new String[month];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Moves to December of the timestamp's year. The loop then steps back i months from there
        // and writes into slot 11 - i, so the array runs from January to December.
        calendar.set(Calendar.MONTH, 11);
        long milliSeconds = calendar.getTimeInMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("MMM");
        Date curDate = new Date();
        for (int i = 0; i < month; i++) {
            calendar.setTimeInMillis(milliSeconds);
            calendar.add(Calendar.MONTH, -i);
            curDate.setTime(calendar.getTimeInMillis());
            // Labels i = 0, 4, 8 and 11, which land in slots 11, 7, 3 and 0. That shows DEC, AUG,
            // APR and JAN as upper-cased short month names in the default locale; the other slots
            // are blank.
            if (i % 4 == 0 || i == 0 || i == month - 1) {
                lables[11 - i] = formatter.format(curDate).toUpperCase();
            } else {
                lables[11 - i] = "";
            }
        }
        return lables;
    }

    /**
     * 格式化时间
     *
     * @param createdAt ：时间戳(秒)
     */
    public static String calculateTime2(double createdAt) {
        // Takes seconds, converts them to milliseconds as a double, and rounds to the nearest
        // millisecond before use.
        double milliSeconds = createdAt * 1000;
        Calendar time = Calendar.getInstance();
        // Builds midnight of today. The millisecond field keeps its current value, so the cutoff
        // can sit up to 999 ms past midnight. Times after the cutoff are formatted as time of day;
        // anything earlier uses the month-day pattern.
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        Calendar data = Calendar.getInstance();
        data.setTimeInMillis(Math.round(milliSeconds));
        if (data.after(time)) {
            SimpleDateFormat format = new SimpleDateFormat(ChatDateUtils.getTimeFormat());
            return format.format(new Date(Math.round(milliSeconds)));
        } else {
            SimpleDateFormat format = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(true));
            return format.format(new Date(Math.round(milliSeconds)));

        }
    }

    /**
     * 格式化时间
     *
     * @param createdAt ：时间戳(毫秒)
     */
    public static String calculateYearFullMonth(long createdAt) {
        String date = "";
        Date mDate = new Date(createdAt);
        // %tB gives the full month name and %tY the four-digit year, both in the default locale,
        // separated by one space.
        date = String.format("%tB %tY",
                new Object[] {
                    mDate, mDate
                });
        return date;
    }

    /**
     * @param milliSeconds 时间戳(毫秒)
     */
    public static String calculateYear(long milliSeconds) {
        String date = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        // Returns the four-digit year of the millisecond timestamp in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        date = format.format(new Date(milliSeconds));
        return date;
    }

    public static String calculateAddDataTime(long timestamp) {
        // Appends a 12-hour clock with an AM/PM marker to the month-day pattern that has been
        // requested with false.
        SimpleDateFormat sdf = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(false) + ", hh:mm a");
        return sdf.format(new Date(timestamp));
    }

    /**
     * list转String
     */
    public static String listToString(List<String> list) {
        // Joins the items with commas and puts no comma after the last one, so an empty list gives
        // "" and a one-item list gives just that item. Null items are written as "null".
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                buffer.append(list.get(i) + ",");
            } else {
                buffer.append(list.get(i));
            }
        }
        return buffer.toString();
    }

    public static String removeString(String str, String item) {
        // Splits on commas, which drops trailing empty pieces. The pieces are then copied into an
        // ArrayList, because the fixed-size list from Arrays.asList cannot remove elements.
        String[] tmps = str.split(",");
        List<String> list = Arrays.asList(tmps);
        List<String> cloneList = new ArrayList<String>();
        cloneList.addAll(list);
        // List.remove(Object) drops only the first equal piece, so removing "a" from "a,b,a" gives
        // "b,a". An absent item leaves the pieces unchanged.
        cloneList.remove(item);
        str = listToString(cloneList);
        return str;
    }

    /**
     * 计算BMI指数
     *
     * @param height   身高(cm)
     * @param weight   体重(kg)
     */
    public static double calculateBMI(float height,float weight) {
        // Converts the height from centimetres to metres and divides the weight by its square,
        // then rounds half-up to two decimals. For example, 175 cm and 70 kg give 70 / 3.0625 =
        // 22.857…, which becomes 22.86. A height of 0 yields an infinite value, and new BigDecimal
        // then throws NumberFormatException.
        Double bmi = weight / Math.pow(height/100f,2);
        return new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断应用是否存活
     *
     * @param pkgName 应用包名
     */
    public static boolean isAppAlive(Context context, String pkgName) {
        // Scans the running process list, logging each process name, and returns true at the first
        // process whose name equals the given package name exactly.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            logger.i("==process name===" + procInfos.get(i).processName);
            if (procInfos.get(i).processName.equals(pkgName)) {
                logger.i(String.format("the %s is running, isAppAlive return true", pkgName));
                return true;
            }
        }
        logger.i(String.format("the %s is not running, isAppAlive return false", pkgName));
        return false;
    }

    /**
     * 是否更新主页柱状图
     */
    public static boolean shouldUpdateOverviewBarCharts() {
        // Reads the flag from private preferences on the application instance and defaults to
        // false when it has never been written.
        SharedPreferences sp = ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        return sp.getBoolean("sp_update_bar", false);
    }

    public static void shouldUpdateOverviewBarCharts(boolean shouldUpdate) {
        SharedPreferences sp = ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        // commit() writes the flag synchronously, so a read made right after this call sees the
        // new value.
        sp.edit().putBoolean("sp_update_bar", shouldUpdate).commit();
    }

    /**
     * 是否中文语言环境
     */
    public static boolean isChineseLanguageEnv() {
        // Compares the default locale's language code, ignoring case, with the language codes of
        // the listed locale tags; the first of these is plain "zh".
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase(new Locale("zh").getLanguage())
                || language.equalsIgnoreCase(new Locale("zh-CN").getLanguage())
                || language.equalsIgnoreCase(new Locale("zh-HK").getLanguage())
                || language.equalsIgnoreCase(new Locale("zh-MO").getLanguage())
                || language.equalsIgnoreCase(new Locale("zh-SG").getLanguage())
                || language.equalsIgnoreCase(new Locale("zh-TW").getLanguage())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasChineseStr(String str) {
        // Looks for any single character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
        // find() succeeds on the first hit anywhere in the text.
        Matcher matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getNameByFirstLastName(String firstName, String lastName) {
        String name;
        // If either part contains a Chinese character, the parts are joined with no space and the
        // last name first; otherwise the result is first name, space, last name.
        if (hasChineseStr(firstName) || hasChineseStr(lastName)) {
            name = lastName + firstName;
        } else {
            name = firstName + " " + lastName;
        }
        return name;
    }

    public static Map<String, Integer> getWeekDayResourceId() {
        // Builds a new map on every call, keyed by lower-case English weekday names, so callers
        // may change their copy freely.
        Map<String, Integer> weekDayResourceIdMap = new HashMap<String, Integer>();
        weekDayResourceIdMap.put("sunday", R.string.sunday);
        weekDayResourceIdMap.put("monday", R.string.monday);
        weekDayResourceIdMap.put("tuesday", R.string.tuesday);
        weekDayResourceIdMap.put("wednesday", R.string.wednesday);
        weekDayResourceIdMap.put("thursday", R.string.thursday);
        weekDayResourceIdMap.put("friday", R.string.friday);
        weekDayResourceIdMap.put("saturday", R.string.saturday);
        return weekDayResourceIdMap;
    }

    public static int dp2px(int dp) {
        // Uses the system resources' display metrics rather than an app context's, and the int
        // cast truncates toward zero. At a density of 1.5, for example, 3 dp gives 4.5, which
        // becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Appends a separator after every item and then deletes the final character. With a
     * one-character separator this leaves no trailing separator, so "a" and "b" joined with ","
     * give "a,b". An empty iterator gives "".
     */
    public static <E> String joinString(Iterator<E> iterator, String separator) {
        StringBuilder buf = new StringBuilder();
        while (iterator.hasNext()) {
            buf.append(iterator.next().toString());
            buf.append(separator);
        }
        if (buf.length() != 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * Join string json
     */
    public static String joinStringJson(Iterator<JsonElement> iterator, String separator) {
        // Works like joinString, but each element is read with Gson's getAsString instead of
        // toString.
        StringBuilder buf = new StringBuilder();
        while (iterator.hasNext()) {
            buf.append(iterator.next().getAsString());
            buf.append(separator);
        }
        if (buf.length() != 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }
}
