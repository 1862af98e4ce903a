/*
 * Builds the command byte arrays for the device link. Each builder allocates a new array, stores
 * it in the static lastCommand and returns that same array, so lastCommand refers to the latest
 * one built. Multi-byte commands end with a 7-bit checksum of the bytes before it. Each two-byte
 * command's second byte equals its first byte masked with 0x7f, which is what checksum would give.
 */
package device.contecble;

import android.util.Log;

import java.util.Calendar;

public class CommandBuilder2 {
    static byte[] lastCommand;

    /**
     * Adds the low 7 bits of every byte except the last, which is the checksum slot itself. The
     * sum wraps within a byte, and callers mask it to 7 bits. Example: {0x91, 5, _} gives 0x11 + 5
     * = 0x16.
     */
    private static byte checksum(byte[] data) {
        byte result = 0;
        for (int i = 0; i < data.length - 1; i++) {
            result += data[i] & 0x7f;
        }

        return result;
    }

    public static byte[] buildStartCommand() {
        lastCommand = new byte[2];
        lastCommand[0] = (byte) 0x81;
        lastCommand[1] = 0x01;
        return lastCommand;
    }

    public static byte[] buildDataAckCommand(int seqnum) {
        lastCommand = new byte[3];
        lastCommand[0] = (byte) 0x91;
        lastCommand[1] = (byte) seqnum;
        lastCommand[2] = (byte) ((int) (checksum(lastCommand)) & 0x7f);
        return lastCommand;
    }

    public static byte[] buildGetCountCommand() {
        lastCommand = new byte[2];
        lastCommand[0] = (byte) 0x84;
        lastCommand[1] = 0x04;
        return lastCommand;
    }

    /**
     * Only g of 0, 1 or 2 builds a new array. Any other g returns the previous lastCommand, or
     * null if none has been built yet.
     */
    public static byte[] buildGroupCommand(int g) {
        switch (g) {
            case 0:lastCommand = new byte[2];
                lastCommand[0] = (byte) 0x90;
                lastCommand[1] = 0x10;
                break;
            case 1:lastCommand = new byte[2];
                lastCommand[0] = (byte) 0x94;
                lastCommand[1] = 0x14;
                break;
            case 2:lastCommand = new byte[2];
                lastCommand[0] = (byte) 0x95;
                lastCommand[1] = 0x15;
                break;
        }

        return lastCommand;
    }

    public static byte[] buildGetSettingsCommand() {
        lastCommand = new byte[2];
        lastCommand[0] = (byte) 0x86;
        lastCommand[1] = 0x06;
        return lastCommand;
    }

    public static byte[] buildGetStatusCommand() {
        lastCommand = new byte[2];
        lastCommand[0] = (byte) 0x82;
        lastCommand[1] = 0x02;
        return lastCommand;
    }

    public static byte[] buildEndCommand() {
        lastCommand = new byte[2];
        lastCommand[0] = (byte) 0x80;
        lastCommand[1] = 0x00;
        return lastCommand;
    }
    /**
     * 时间同步
     */
    public static byte[] buildTimeSyncCommand() {
        // Layout: type, year minus 2000, 1-based month (Calendar months start at 0), day, hour,
        // minute, second, two millisecond bytes, checksum.
        lastCommand = new byte[10];

        Calendar calendar = Calendar.getInstance();

        lastCommand[0] = (byte) 0x83;
        lastCommand[1] = (byte) (((calendar.get(Calendar.YEAR) - 2000)) & 0x7f);
        Log.e("year = ", "" + lastCommand[1]);
        lastCommand[2] = (byte) ((calendar.get(Calendar.MONTH) + 1) & 0x0f);
        Log.e("month = ", "" + lastCommand[2]);
        lastCommand[3] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        Log.e("day = ", "" + lastCommand[3]);
        lastCommand[4] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        Log.e("hour = ", "" + lastCommand[4]);
        lastCommand[5] = (byte) ((calendar.get(Calendar.MINUTE)));
        Log.e("min = ", "" + lastCommand[5]);
        lastCommand[6] = (byte) (calendar.get(Calendar.SECOND));
        Log.e("second = ", "" + lastCommand[6]);
        // Millisecond bits 0 to 6 go here, and bits 8 to 14 go in the next byte.
        lastCommand[7] = (byte) ((calendar.get(Calendar.MILLISECOND)) & 0x7f);
        Log.e("lowmills = ", "" + lastCommand[7]);
        lastCommand[8] = (byte) ((calendar.get(Calendar.MILLISECOND) >> 8) & 0x7f);
        Log.e("highmills = ", "" + lastCommand[8]);
        lastCommand[9] = (byte) ((int) (checksum(lastCommand)) & 0x7f);

        return lastCommand;
    }

}
