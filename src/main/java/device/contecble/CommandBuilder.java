/*
 * Builds the byte commands sent to the meter. Each starts with a byte whose top bit is set and
 * ends with the sum of the low 7 bits of the earlier bytes, kept to 7 bits. The fixed two-byte
 * commands hold that sum as a constant; for example, -112 (0x90) is followed by 16 (0x10). Every
 * builder also stores its result in the static buffer.
 */
package device.contecble;

import android.util.Log;

import java.util.Calendar;

public class CommandBuilder {
    /**
     * The last command built, shared by every builder and every thread. buildReadGroupCommand
     * returns it unchanged when group is not 0, 1 or 2, which yields the previous command or null.
     */
    static byte[] buffer = null;

    // Sum of the low 7 bits of every byte but the last.
    private static byte computeChecksum(byte[] command) {
        // The byte sum wraps, and callers mask it with 127, so the result is the sum modulo 128.
        // For request 127, the bytes 17 (from -111) and 127 add to 144, which gives checksum 16.
        byte b = 0;
        for (int i = 0; i < command.length - 1; i++) {
            b = (byte) (b + (command[i] & Byte.MAX_VALUE));
        }
        return b;
    }

    public static byte[] buildInitCommand() {
        byte[] command = {Byte.MIN_VALUE, 0};
        buffer = command;
        return command;
    }

    public static byte[] buildStartCommand() {
        byte[] command = {-127, 1};
        buffer = command;
        return command;
    }

    public static byte[] buildQueryTotalCommand() {
        byte[] command = {-124, 4};
        buffer = command;
        return command;
    }

    public static byte[] buildReadGroupCommand(int group) {
        if (group == 0) {
            buffer = new byte[]{-112, 16};
        } else if (group == 1) {
            buffer = new byte[]{-108, 20};
        } else if (group == 2) {
            buffer = new byte[]{-107, 21};
        }
        return buffer;
    }

    /**
     * Ten bytes: header, year minus 2000, month 1 to 12, day, hour, minute, second, the low 7 bits
     * of the millisecond, millisecond >> 8 (0 to 3), and the checksum. For example, the year 2024
     * gives 24.
     */
    public static byte[] buildTimeSyncCommand() {
        byte[] command = new byte[10];
        buffer = command;
        Calendar instance = Calendar.getInstance();
        buffer[0] = -125;
        buffer[1] = (byte) (instance.get(Calendar.YEAR) - 2000);
        buffer[1] = (byte) (buffer[1] & Byte.MAX_VALUE);
        Log.e("year = ", "" + buffer[1]);
        // Calendar.MONTH counts from 0, hence the + 1.
        buffer[2] = (byte) ((instance.get(Calendar.MONTH) + 1) & 15);
        Log.e("month = ", "" + buffer[2]);
        buffer[3] = (byte) instance.get(Calendar.DAY_OF_MONTH);
        Log.e("day = ", "" + buffer[3]);
        buffer[4] = (byte) instance.get(Calendar.HOUR_OF_DAY);
        Log.e("hour = ", "" + buffer[4]);
        buffer[5] = (byte) instance.get(Calendar.MINUTE);
        Log.e("min = ", "" + buffer[5]);
        buffer[6] = (byte) instance.get(Calendar.SECOND);
        Log.e("second = ", "" + buffer[6]);
        buffer[7] = (byte) (instance.get(Calendar.MILLISECOND) & 127);
        Log.e("lowmills = ", "" + buffer[7]);
        buffer[8] = (byte) ((instance.get(Calendar.MILLISECOND) >> 8) & 127);
        Log.e("highmills = ", "" + buffer[8]);
        buffer[9] = (byte) (computeChecksum(buffer) & Byte.MAX_VALUE);
        return buffer;
    }

    /**
     * Three bytes: -111, the request code and the checksum; request 1 gives -111, 1, 18.
     */
    public static byte[] buildRequestCommand(int request) {
        byte[] command = new byte[3];
        buffer = command;
        command[0] = -111;
        command[1] = (byte) request;
        buffer[2] = (byte) (computeChecksum(buffer) & Byte.MAX_VALUE);
        return buffer;
    }

    public static byte[] buildStopCommand() {
        byte[] command = {-122, 6};
        buffer = command;
        return command;
    }

    public static byte[] buildQueryStatusCommand() {
        byte[] command = {-126, 2};
        buffer = command;
        return command;
    }
}
