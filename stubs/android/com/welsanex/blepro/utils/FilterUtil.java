// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.utils;

public class FilterUtil {
    /**
     * Reads a wave file payload (16-bit little-endian samples), removes the baseline (mean over
     * 4 * window samples) and smooths with a moving average over window samples.
     */
    public static float[] getEcgFileFilterData(int window, byte[] data) {
        int n = data.length / 2;
        double[] x = new double[n];
        for (int i = 0; i < n; i++) x[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
        float[] out = new float[n];
        for (int i = 0; i < n; i++) out[i] = (float) (mean(x, i, window) - mean(x, i, 4 * window));
        return out;
    }

    private static double mean(double[] x, int centre, int width) {
        int from = Math.max(0, centre - width / 2), to = Math.min(x.length, centre + width / 2 + 1);
        double s = 0;
        for (int i = from; i < to; i++) s += x[i];
        return s / (to - from);
    }
}
