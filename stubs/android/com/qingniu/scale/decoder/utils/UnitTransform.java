// Stand-in for the QN scale SDK, which is not served: unit code conversion for advertising (scale unit flag 1 << n -> index n).
package com.qingniu.scale.decoder.utils;

public class UnitTransform {
    public static int bleToBroadcast(int unit) {
        return Integer.numberOfTrailingZeros(Math.max(unit, 1));
    }
}
