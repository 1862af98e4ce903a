// Stand-in for the QN scale SDK, which is not served: checks for the longitude/latitude text sent to a scale.
package util;

import java.util.Locale;

public class CoordinateUtil {
    public static boolean isValid(String value) {
        try {
            return Math.abs(Double.parseDouble(value)) <= 180;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Six decimals, e.g. "12.5" -> "12.500000". */
    public static String format(String value) {
        return String.format(Locale.US, "%.6f", Double.parseDouble(value));
    }
}
