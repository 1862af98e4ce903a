/*
 * Builds the same kind of device commands as the 64-byte frames, but sized to their fields, so
 * each array ends at its checksum byte. The checksum sums every byte except the last, which here
 * is exactly the opcode and the parameters. requestVersion and requestAbort return two-byte
 * literals whose second byte equals what checksum would give for their opcode: 0x81 gives 1 and
 * 0x80 gives 0. Each static method returns a new array and shares no state.
 */
package com.valberia.pm10.code;

import com.valberia.pm10.code.bean.DeviceParameter;

import java.util.Calendar;

public class PacketCommands {

    /**
     * This works for any array length, because the checksum is always stored in the last slot,
     * which the loop skips. The largest frame here, 14 bytes, cannot overflow the short.
     */
    private static short checksum(byte[] buf) {
        short s = 0;
        for (int i = 0; i < (buf.length - 1); i++) {
            s += (buf[i] & 0XFF);
        }
        return (short) (s & 0X7F);
    }

    public static byte[] requestVersion() {
        return new byte[]{(byte) 0x81, 0x01};
    }

    /**
     * The index is cast to a byte, so only its low 8 bits are sent. Index 5 gives (0x95 + 5) &
     * 0x7F = 26 in byte 2.
     */
    public static byte[] requestRecord(int index) {
        byte[] buffer = new byte[3];
        buffer[0] = (byte) 0X95;
        buffer[1] = (byte) index;
        buffer[2] = (byte) (checksum(buffer) & 0x7F);
        return buffer;
    }

    /**
     * start is split into a low 7-bit part and a 6-bit high part, so it ranges from 0 to 8191; 300
     * gives 44 in byte 1 and 2 in byte 2. count is sent as its low 8 bits, bytes 4 and 5 stay
     * zero, and the checksum covers bytes 0 to 5.
     */
    public static byte[] requestRecordRange(int start, int count) {
        byte[] buffer = new byte[7];
        buffer[0] = (byte) 0X98;
        buffer[1] = (byte) (0X7F & start);
        buffer[2] = (byte) (((start) >> 7) & 0X3F);
        buffer[3] = (byte) count;
        buffer[6] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestDataByType(DeviceParameter.DataType dataType, int position) {
        int selection = 0;
        // dataType must be non-null, because switching on a null enum throws NullPointerException.
        // Constants not listed leave selection at 0.
        switch (dataType) {
            case UPLOADED:
                selection = 1;
                break;
            case ORDERNUMBER:
                selection = 2;
                break;
            case UPLOAD:
                selection = 3;
                break;
        }
        byte[] buffer = new byte[7];
        buffer[0] = (byte) 0X99;
        buffer[1] = (byte) (selection);
        // A position goes only with ORDERNUMBER, low 7 bits first, in bytes 2 and 3.
        if (selection == 2) {
            buffer[2] = (byte) (position & 0X7F);
            buffer[3] = (byte) (((position) >> 7) & 0X7F);
        } else {
            buffer[2] = 0;
            buffer[3] = 0;
        }
        buffer[6] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    /**
     * create the device settings with data structure.
     */
    public static byte[] buildDeviceSettings(DeviceParameter param) {
        // With a null param every field keeps its default, which is 0 except filterMode, which is
        // 1.
        int language = 0, saveTime = 0, heart = 0, onDisplayMode = 0;
        int heartLowAlarm = 0, heartHighAlarm = 0;
        int filterMode = 1;
        int swFlag = 0;
        if (param != null) {
            if (param.getDeviceDisplayLanguage() != null) {
                switch (param.getDeviceDisplayLanguage()) {
                    case ENGLISH:
                        language = 1;
                        break;
                    case ITALIAN:
                        language = 2;
                        break;
                    case FRENCH:
                        language = 4;
                        break;
                    case POLISH:
                        language = 7;
                        break;
                    case GERMAN:
                        language = 13;
                        break;
                    case JAPANESE:
                        language = 14;
                        break;
                    default:
                        language = 0;
                        break;
                }
            }
            if (param.getDeviceSaveDuration() != null) {
                switch (param.getDeviceSaveDuration()) {
                    case FIFTEENSECONDS:
                        saveTime = 1;
                        break;
                    case THIRTYSECONDS:
                        saveTime = 2;
                        break;
                    default:
                        saveTime = 0;
                        break;
                }
            }
            if (param.getDeviceHeartbeatSound() != null) {
                switch (param.getDeviceHeartbeatSound()) {
                    case CLOSE:
                        heart = 1;
                        break;
                    default:
                        heart = 0;
                        break;
                }
            }
            if (param.getDeviceOrientation() != null) {
                switch (param.getDeviceOrientation()) {
                    case LANDSCAPE_OFFSIDE:
                        onDisplayMode = 1;
                        break;
                    case LANDSCAPE_LEFT_SIDE:
                        onDisplayMode = 2;
                        break;
                    default:
                        onDisplayMode = 0;
                        break;
                }
            }

            heartLowAlarm = param.getDeviceheartSlowThreshold();
            heartHighAlarm = param.getDeviceheartHurryThreshold();
            if (param.getDeviceFilter() != null) {
                // Sends the enum's ordinal, so reordering the filter enum's constants changes the
                // byte sent.
                filterMode = param.getDeviceFilter().ordinal();
            }
            if (param.getDeviceShieldingAnalysis() != null) {
                switch (param.getDeviceShieldingAnalysis()) {
                    case YES:
                        swFlag = 0X55;
                        break;
                    default:
                        swFlag = 0;
                        break;
                }
            }
        }
        // Uses the same layout as the 64-byte BLE settings frame, without the padding. With a null
        // param the bytes are 0x85, 0, 1, 1, 1 and eight zeros, summing to 136, so the checksum is
        // 136 & 0x7F = 8.
        byte[] buffer = new byte[14];
        buffer[0] = (byte) 0X85;
        buffer[1] = (byte) (language & 0X7F);
        buffer[2] = (byte) (filterMode & 0X7F);
        buffer[3] = (byte) 0X01;
        buffer[4] = 1;
        buffer[5] = (byte) (saveTime & 0X7F);
        buffer[6] = (byte) (heart & 0X7F);
        buffer[7] = (byte) (swFlag);
        buffer[8] = (byte) (onDisplayMode & 0X7F);
        // Thresholds go high 7-bit part first; for example, 200 gives 1 and then 72.
        buffer[9] = (byte) (((heartLowAlarm) >> 7) & 0X7F);
        buffer[10] = (byte) (heartLowAlarm & 0X7F);
        buffer[11] = (byte) (((heartHighAlarm) >> 7) & 0X7F);
        buffer[12] = (byte) (heartHighAlarm & 0X7F);
        buffer[13] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestStatus() {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) 0X84;
        // The checksum is 0x84 & 0x7F = 4.
        buffer[1] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestRecordDelete(int index) {
        byte[] buffer = new byte[7];
        buffer[0] = (byte) 0X97;
        // Unlike requestRecord, the index here is masked to 7 bits, so 130 is sent as 2. Bytes 2
        // to 5 stay zero.
        buffer[1] = (byte) (index & 0X7F);
        buffer[6] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestStop() {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) 0X82;
        // checksum already masks to 7 bits, so byte 1 is 0x82 & 0x7F = 2.
        buffer[1] = (byte) (checksum(buffer));
        return buffer;
    }

    /**
     * Same three-byte layout as requestRecord, with opcode 0x96 and the index cast to 8 bits.
     */
    public static byte[] requestRecordAck(int index) {
        byte[] buffer = new byte[3];
        buffer[0] = (byte) 0X96;
        buffer[1] = (byte) (index);
        buffer[2] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestShutdown() {
        byte[] buffer = new byte[3];
        buffer[0] = (byte) 0X90;
        buffer[1] = (byte) (3);
        // The checksum is (0x90 + 3) & 0x7F = 19.
        buffer[2] = (byte) (checksum(buffer) & 0X7F);
        return buffer;
    }

    public static byte[] requestAbort() {
        return new byte[]{(byte) 0X80, 0};
    }

    public static byte[] buildTimeSync() {
        byte[] buffer = new byte[10];
        buffer[0] = (byte) 0X83;
        Calendar now = Calendar.getInstance();
        // Same fields as the 64-byte time sync: the year minus 2000, the month from a 0-based
        // value, and milliseconds split low part first into bytes 7 and 8.
        int year = now.get(Calendar.YEAR) - 2000;
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);
        int milliseconds = now.get(Calendar.MILLISECOND);
        buffer[1] = (byte) (year & 0x7F);
        buffer[2] = (byte) (month);
        buffer[3] = (byte) (day);
        buffer[4] = (byte) (hour);
        buffer[5] = (byte) (minutes);
        buffer[6] = (byte) (seconds);
        buffer[7] = (byte) (milliseconds & 0X7F);
        buffer[8] = (byte) (((milliseconds) >> 7) & 0X7F);
        // The checksum covers bytes 0 to 8 and closes the 10-byte frame.
        buffer[9] = (byte) (checksum(buffer));
        return buffer;
    }
}
