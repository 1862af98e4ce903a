// Stand-in for the QN scale SDK, which is not served: weight conversion from kg to a scale unit (1 kg, 2 lb, 4 jin, 8 st).
package util;

import java.util.Locale;

public class WeightConverter {
    public static double convert(double kg, int scaleUnit) {
        switch (scaleUnit) {
            case 2: return Math.round(kg * 2.20462262 * 10) / 10.0;
            case 4: return Math.round(kg * 2 * 10) / 10.0;
            case 8: return Math.round(kg / 6.35029318 * 10) / 10.0;
            default: return Math.round(kg * 10) / 10.0;
        }
    }

    public static String convertToText(double kg, int scaleUnit) {
        String unit = scaleUnit == 2 ? "lb" : scaleUnit == 4 ? "jin" : scaleUnit == 8 ? "st" : "kg";
        return String.format(Locale.US, "%.1f%s", convert(kg, scaleUnit), unit);
    }
}
