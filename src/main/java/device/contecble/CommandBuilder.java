package device.contecble;

import android.util.Log;

import java.util.Calendar;

public class CommandBuilder {
    /**
     * Holds the last command built, and every builder overwrites it.
     */
    static byte[] buffer = null;

    // Sum of the low 7 bits of every byte but the last.
    private static byte computeChecksum(byte[] bArr) {
        byte b = 0;
        for (int i = 0; i < bArr.length - 1; i++) {
            // The sum wraps within a byte and callers keep its low 7 bits. For request 1: 17 (low
            // bits of -111) + 1 = 18.
            b = (byte) (b + (bArr[i] & Byte.MAX_VALUE));
        }
        return b;
    }

    public static byte[] buildInitCommand() {
        byte[] bArr = {Byte.MIN_VALUE, 0};
        buffer = bArr;
        return bArr;
    }

    public static byte[] buildStartCommand() {
        byte[] bArr = {-127, 1};
        buffer = bArr;
        return bArr;
    }

    public static byte[] buildQueryTotalCommand() {
        byte[] bArr = {-124, 4};
        buffer = bArr;
        return bArr;
    }

    /**
     * Only 0, 1 and 2 build a command. Any other value returns whatever was built last, or null
     * before any build.
     */
    public static byte[] buildReadGroupCommand(int i) {
        if (i == 0) {
            buffer = new byte[]{-112, 16};
        } else if (i == 1) {
            buffer = new byte[]{-108, 20};
        } else if (i == 2) {
            buffer = new byte[]{-107, 21};
        }
        return buffer;
    }

    public static byte[] buildTimeSyncCommand() {
        byte[] bArr = new byte[10];
        buffer = bArr;
        Calendar instance = Calendar.getInstance();
        buffer[0] = -125;
        byte[] bArr2 = buffer;
        // The year is sent as an offset from 2000 in 7 bits, so 2024 becomes 24.
        bArr2[1] = (byte) (instance.get(1) - 2000);
        bArr2[1] = (byte) (bArr2[1] & Byte.MAX_VALUE);
        Log.e("year = ", "" + ((int) buffer[1]));
        byte[] bArr3 = buffer;
        // Calendar months start at 0, hence the +1.
        bArr3[2] = (byte) ((instance.get(2) + 1) & 15);
        Log.e("month = ", "" + ((int) buffer[2]));
        byte[] bArr4 = buffer;
        bArr4[3] = (byte) instance.get(5);
        Log.e("day = ", "" + ((int) buffer[3]));
        byte[] bArr5 = buffer;
        bArr5[4] = (byte) instance.get(11);
        Log.e("hour = ", "" + ((int) buffer[4]));
        byte[] bArr6 = buffer;
        bArr6[5] = (byte) instance.get(12);
        Log.e("min = ", "" + ((int) buffer[5]));
        byte[] bArr7 = buffer;
        bArr7[6] = (byte) instance.get(13);
        Log.e("second = ", "" + ((int) buffer[6]));
        byte[] bArr8 = buffer;
        // Milliseconds span two 7-bit bytes: the low bits go here and the bits from 8 up go in the
        // next byte.
        bArr8[7] = (byte) (instance.get(14) & 127);
        Log.e("lowmills = ", "" + ((int) buffer[7]));
        byte[] bArr9 = buffer;
        bArr9[8] = (byte) ((instance.get(14) >> 8) & 127);
        Log.e("highmills = ", "" + ((int) buffer[8]));
        byte[] bArr10 = buffer;
        // The checksum slot is the last byte, which computeChecksum skips.
        bArr10[9] = (byte) (computeChecksum(bArr10) & Byte.MAX_VALUE);
        return buffer;
    }

    public static byte[] buildRequestCommand(int i) {
        byte[] bArr = new byte[3];
        buffer = bArr;
        bArr[0] = -111;
        bArr[1] = (byte) i;
        buffer[2] = (byte) (computeChecksum(buffer) & Byte.MAX_VALUE);
        return buffer;
    }

    public static byte[] buildStopCommand() {
        byte[] bArr = {-122, 6};
        buffer = bArr;
        return bArr;
    }

    public static byte[] buildQueryStatusCommand() {
        byte[] bArr = {-126, 2};
        buffer = bArr;
        return bArr;
    }
}
