// Stand-in for a byte helper of the LEPU-style BLE SDK, which is not served: written from its callers.
package byteutil;

public class ByteValues {
    public static int unsigned(byte b) {
        return b & 0xFF;
    }
}
