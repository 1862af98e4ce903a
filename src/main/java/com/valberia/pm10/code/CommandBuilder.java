/*
 * Builds 64-byte frames for a second command set whose opcodes and layouts differ from the other
 * builders in this package. Most methods write only an opcode and a few parameters, leave the rest
 * zero and add no checksum. Only buildDeviceSettings appends one, in the final byte 63. Record
 * indexes and counts are cast straight to a byte, while other fields are masked to 7 bits. The
 * methods are static and independent.
 */
package com.valberia.pm10.code;

import com.valberia.pm10.code.bean.DeviceParameter;

import java.util.Calendar;

/**
 * Commands for the PM10 protocol.
 *
 */
public class CommandBuilder {

    /**
     * Sums bytes 0 to 62 and keeps the low 7 bits, so a checksum stored at index 63 never counts
     * itself.
     */
    private static short checksum(byte[] buf) {
        short s = 0;
        for (int i = 0; i < (buf.length - 1); i++) {
            s += (buf[i] & 0XFF);
        }
        return (short) (s & 0X7F);
    }

    public static byte[] requestIdle() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X81;
        for (int i = 1; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    /**
     * Sends opcode 0xA0 with the index in byte 1, truncated to 8 bits. requestMode uses the same
     * opcode, with 0x7F in bytes 1 and 2.
     */
    public static byte[] requestRecord(int index) {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0XA0;
        buffer[1] = (byte) index;
        return buffer;
    }

    /**
     * start goes in byte 1 and count in byte 4, each cast to a byte so only its low 8 bits are
     * sent. Bytes 2 and 3 stay zero.
     */
    public static byte[] requestRecordRange(int start, int count) {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X90;
        buffer[1] = (byte) start;
        buffer[4] = (byte) count;
        return buffer;
    }


    /**
     * sync data by dataType.
     */
    public static byte[] requestDataByType(DeviceParameter.DataType dataType, int position) {
        // A null dataType, or any constant not listed below, leaves selection at 0.
        int selection = 0;
        if (dataType != null) {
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
        }
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0XB0;
        buffer[1] = (byte) (selection);
        // Only ORDERNUMBER carries a position, split into 7-bit parts with the low part first, the
        // reverse of the threshold order in buildDeviceSettings. For example, 300 gives 44 in byte
        // 2 and 2 in byte 3.
        if (selection == 2) {
            buffer[2] = (byte) (position & 0X7F);
            buffer[3] = (byte) (((position) >> 7) & 0X7F);
        } else {
            buffer[2] = 0;
            buffer[3] = 0;
        }
        return buffer;
    }

    /**
     * create the device settings with data structure.
     */
    public static byte[] buildDeviceSettings(DeviceParameter param) {
        // With a null param every field stays 0, and unlike the other settings builders there is
        // no filter field.
        int language = 0, saveTime = 0, heart = 0, onDisplayMode = 0;
        int heartLowAlarm = 0, heartHighAlarm = 0;
        int swAlarmState = 0;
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
            if (param.getDeviceShieldingAnalysis() != null) {
                switch (param.getDeviceShieldingAnalysis()) {
                    case YES:
                        swAlarmState = 0X55;
                        break;
                    default:
                        swAlarmState = 0;
                        break;
                }
            }
        }
        byte[] buffer = new byte[64];
        // Sends opcode 0x83 with a fixed 1 in byte 1, the language in byte 2, and bytes 3 to 5
        // fixed at 1. Every later field sits one byte further along than in the 64-byte BLE
        // settings frame.
        buffer[0] = (byte) 0X83;
        buffer[1] = (byte) 0X01;
        buffer[2] = (byte) (language & 0X7F);
        buffer[3] = (byte) 0X01;
        buffer[4] = 1;
        buffer[5] = 1;
        buffer[6] = (byte) (saveTime & 0X7F);
        buffer[7] = (byte) (heart & 0X7F);
        buffer[8] = (byte) (swAlarmState);
        buffer[9] = (byte) (onDisplayMode & 0X7F);
        // Thresholds go high 7-bit part first in bytes 10 and 12, with the low parts in bytes 11
        // and 13.
        buffer[10] = (byte) (((heartLowAlarm) >> 7) & 0X7F);
        buffer[11] = (byte) (heartLowAlarm & 0X7F);
        buffer[12] = (byte) (((heartHighAlarm) >> 7) & 0X7F);
        buffer[13] = (byte) (heartHighAlarm & 0X7F);
        // The zero bytes 14 to 62 add nothing, so this is the checksum of bytes 0 to 13. It goes
        // in the last slot, which the sum skips.
        buffer[63] = (byte) (checksum(buffer));
        return buffer;
    }


    public static byte[] requestStatus() {
        byte[] buffer = new byte[64];
        // Uses the same opcode as buildDeviceSettings, here with every following byte zero.
        buffer[0] = (byte) 0X83;
        return buffer;
    }

    public static byte[] requestStop() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X80;
        return buffer;
    }

    public static byte[] requestMode() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0XA0;
        buffer[1] = (byte) 0X7F;
        buffer[2] = (byte) 0X7F;
        return buffer;
    }

    /**
     * Opcode 0xFE, with no parameters and no checksum.
     */
    public static byte[] requestReset() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0XFE;
        return buffer;
    }

    public static byte[] buildTimeSync() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X82;
        java.util.Calendar calendar = Calendar.getInstance();
        // Reads the full calendar year, not an offset from 2000.
        int year = calendar.get(java.util.Calendar.YEAR);
        buffer[1] = (byte) ((year - 2000) & 0X7F);
        // Byte 1 ends up holding the year's high 7-bit part and byte 2 its low part. For example,
        // 2024 gives 15 and 104.
        buffer[1] = (byte) ((year >> 7) & 0X7F);
        buffer[2] = (byte) (year & 0X7F);
        // The month is converted from Calendar's 0-based value. Month, day, hour, minute and
        // second each fit in 7 bits, and no milliseconds or checksum follow.
        buffer[3] = (byte) ((calendar.get(java.util.Calendar.MONTH) + 1) & 0X7F);
        buffer[4] = (byte) (calendar.get(java.util.Calendar.DAY_OF_MONTH) & 0X7F);
        buffer[5] = (byte) (calendar.get(java.util.Calendar.HOUR_OF_DAY) & 0X7F);
        buffer[6] = (byte) (calendar.get(java.util.Calendar.MINUTE) & 0X7F);
        buffer[7] = (byte) (calendar.get(java.util.Calendar.SECOND) & 0X7F);
        return buffer;
    }
}
