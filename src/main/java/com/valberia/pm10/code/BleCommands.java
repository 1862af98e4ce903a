/*
 * Builds the 64-byte command frames sent to the device, with one static method per command. Byte 0
 * holds an opcode and the following bytes hold parameters. In all but requestAbort, the byte right
 * after the parameters holds a 7-bit checksum, and the rest of the frame is zero. Values wider
 * than 7 bits are split into two 7-bit parts. The methods share no state, can be called in any
 * order, and each returns a new array.
 */
package com.valberia.pm10.code;

import com.valberia.pm10.code.bean.DeviceParameter;

import java.util.Calendar;

public class BleCommands {

    /**
     * Adds every byte except the last as an unsigned value and keeps the low 7 bits. Callers run
     * it while the checksum slot and everything after it are still zero, so the result depends
     * only on the opcode and parameter bytes. The largest possible sum, 63 bytes of 255, is 16065,
     * which fits in a short.
     */
    private static short checksum(byte[] buf) {
        short s = 0x00;
        for (int i = 0; i < (buf.length - 1); i++) {
            s += (buf[i] & 0XFF);
        }
        return (short) (s & 0X7F);
    }

    public static byte[] requestIdle() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X81;
        // 0x81 is 129, and 129 & 0x7F is 1, so this frame is 0x81, 0x01 followed by zeros.
        buffer[1] = (byte) (checksum(buffer));
        // Zero padding out to the fixed 64-byte frame length; the other builders end the same way.
        for (int i = 2; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }


    public static byte[] requestRecord(int index) {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X95;
        // Only the low 8 bits of index are sent, and checksum reads them back as unsigned. Index 5
        // gives 0x95 + 5 = 154, so the checksum is 154 & 0x7F = 26.
        buffer[1] = (byte) index;
        buffer[2] = (byte) (checksum(buffer) & 0x7F);
        for (int i = 3; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    /**
     * create the device settings with data structure.
     */
    public static byte[] buildDeviceSettings(DeviceParameter param) {
        // With a null param every field keeps its default here, which is 0 except filterMode,
        // which is 1.
        int language = 0, saveTime = 0, heart = 0, onDisplayMode = 0;
        int heartLowAlarm = 0, heartHighAlarm = 0;
        int filterMode = 1;
        int swAlarmState = 0;
        if (param != null) {
            if (param.getDeviceDisplayLanguage() != null) {
                // Each listed language maps to the device's numeric code; any other language sends
                // 0, and a null one also leaves 0.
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
                // Only CLOSE sends 1; every other value sends 0.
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
                // Sends the enum's ordinal, so reordering the filter enum's constants changes what
                // the device receives.
                filterMode = param.getDeviceFilter().ordinal();
            }
            if (param.getDeviceShieldingAnalysis() != null) {
                switch (param.getDeviceShieldingAnalysis()) {
                    case YES:
                        // 0x55 is written to byte 7 without a mask, but it is below 0x80, so it
                        // stays inside the 7-bit range like the other fields.
                        swAlarmState = 0X55;
                        break;
                    default:
                        swAlarmState = 0;
                        break;
                }
            }
        }
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X85;
        buffer[1] = (byte) (language & 0X7F);
        buffer[2] = (byte) (filterMode & 0X7F);
        // Bytes 3 and 4 are fixed at 1, whatever param holds.
        buffer[3] = (byte) 0X01;
        buffer[4] = 1;
        buffer[5] = (byte) (saveTime & 0X7F);
        buffer[6] = (byte) (heart & 0X7F);
        buffer[7] = (byte) (swAlarmState);
        buffer[8] = (byte) (onDisplayMode & 0X7F);
        // Each threshold is sent as two 7-bit parts, high part first. For example, 200 gives 200
        // >> 7 = 1 here and 200 & 0x7F = 72 in the next byte. Values above 16383 lose their upper
        // bits.
        buffer[9] = (byte) (((heartLowAlarm) >> 7) & 0X7F);
        buffer[10] = (byte) (heartLowAlarm & 0X7F);
        buffer[11] = (byte) (((heartHighAlarm) >> 7) & 0X7F);
        buffer[12] = (byte) (heartHighAlarm & 0X7F);
        // The checksum covers bytes 0 to 12, so it must be computed after every field is written.
        buffer[13] = (byte) (checksum(buffer) & 0X7F);
        for (int i = 14; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] requestStatus() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X84;
        buffer[1] = (byte) (checksum(buffer) & 0X7F);
        for (int i = 2; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] requestRecordDelete(int index) {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X96;
        buffer[1] = (byte) index;
        buffer[2] = (byte) (checksum(buffer) & 0X7F);
        for (int i = 3; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] requestStop() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X82;
        buffer[1] = (byte) (checksum(buffer));
        for (int i = 2; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] requestShutdown() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X90;
        // The argument is fixed at 3. The checksum is (0x90 + 3) & 0x7F = 147 & 0x7F = 19.
        buffer[1] = (byte) (3);
        buffer[2] = (byte) (checksum(buffer) & 0X7F);
        for (int i = 3; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] requestAbort() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X80;
        // This frame has no computed checksum. Byte 1 is fixed at 0, which is also what 0x80 would
        // give (128 & 0x7F = 0).
        buffer[1] = 0;
        for (int i = 2; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    public static byte[] buildTimeSync() {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0X83;
        // Calendar.getInstance uses the JVM's default time zone and locale.
        Calendar now = Calendar.getInstance();
        // The year is sent as an offset from 2000 kept to 7 bits, so 2024 goes as 24.
        int year = now.get(Calendar.YEAR) - 2000;
        // Calendar.MONTH counts from 0, so January is sent as 1.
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
        // Milliseconds run from 0 to 999 and need 10 bits, so they are split with the low part
        // first. For example, 999 gives 103 here and 7 in byte 8.
        buffer[7] = (byte) (milliseconds & 0X7F);
        buffer[8] = (byte) (((milliseconds) >> 7) & 0X7F);
        // The checksum covers bytes 0 to 8.
        buffer[9] = (byte) (checksum(buffer));
        for (int i = 10; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }
}
