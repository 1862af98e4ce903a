// Stand-in for the QN scale SDK, which is not served: birthday checks.
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Age in years for the birthday, or -1 when it lies in the future. */
    public static int checkBirthday(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthday);
        if (dob.after(now)) return -1;
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
