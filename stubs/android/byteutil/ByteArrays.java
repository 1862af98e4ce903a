// Stand-in for a byte helper of the LEPU-style BLE SDK, which is not served: written from its callers.
package byteutil;

/** Little-endian unsigned reads of a whole array (up to 4 or 8 bytes). */
public class ByteArrays {
    public static int readInt(byte[] b) {
        return (int) readLong(b);
    }

    public static long readLong(byte[] b) {
        long v = 0;
        for (int i = b.length - 1; i >= 0; i--) v = (v << 8) | (b[i] & 0xFF);
        return v;
    }
}
