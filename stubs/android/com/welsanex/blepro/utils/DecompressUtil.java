// Stand-in for the LEPU-style BLE SDK (com.welsanex.blepro), which is not served: written from its callers.
package com.welsanex.blepro.utils;

import java.util.Arrays;

/**
 * Wave compression of the recorder stand-in: each byte is the signed difference to the previous
 * sample; the byte -128 is an escape followed by the sample itself as a little-endian short.
 */
public class DecompressUtil {
    public static short[] er1Decompress(byte[] data) {
        short[] out = new short[data.length];
        int n = 0, last = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == -128 && i + 2 < data.length) {
                last = (short) ((data[i + 1] & 0xFF) | (data[i + 2] << 8));
                i += 2;
            } else {
                last += data[i];
            }
            out[n++] = (short) last;
        }
        return Arrays.copyOf(out, n);
    }
}
