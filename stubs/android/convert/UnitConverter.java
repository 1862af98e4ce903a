// Stand-in for the QN scale SDK, which is not served: the API's unit index (0 kg, 1 lb, 2 jin, 3 st) to the scale's unit flag.
package convert;

public class UnitConverter {
    public static int toScaleUnit(int unit) {
        return unit >= 0 && unit <= 3 ? 1 << unit : 1;
    }
}
