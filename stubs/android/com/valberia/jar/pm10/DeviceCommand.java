// Stand-in for the Valberia PM10 classic-Bluetooth library (com.valberia.jar.pm10), which is not served:
// written from its callers (MtBuf, MyDevicePackManager). Frames are 64 bytes, values in 7-bit bytes.
package com.valberia.jar.pm10;

import java.util.Calendar;

/** Commands; the reply opcode is given with each. */
public class DeviceCommand {
    private static byte[] frame(int op, int... values) {
        byte[] b = new byte[64];
        b[0] = (byte) op;
        for (int i = 0; i < values.length; i++) b[i + 1] = (byte) (values[i] & 0x7F);
        return b;
    }

    /** Reply 0xF3 (query). */
    public static byte[] QUERY_PARAM() { return frame(0x83); }

    /** Reply 0xF3 (set). */
    public static byte[] SET_PARAM(SetParamInfo p) {
        return frame(0x84, p.currentLanguage, p.saveTime.ordinal(), p.waveFilter ? 1 : 0, p.antialias ? 1 : 0,
                p.measureMode ? 1 : 0, p.heartbeatSound ? 1 : 0, p.shieldAnalyseSet ? 1 : 0);
    }

    /** Reply 0xF2. */
    public static byte[] SET_TIME() {
        Calendar c = Calendar.getInstance();
        return frame(0x82, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** type 1: case count, reply 0xE0; type 2: the case at index, reply 0xE1. */
    public static byte[] GET_DATA_INFO(int type, int index) { return frame(0x90, type, index, index >> 7); }

    /** Waveform of the case at index, replies 0xD0 (25 samples each) until the case length is sent. */
    public static byte[] GET_DATA(int index) { return frame(0xA0, index, index >> 7); }

    /** Reply 0xC0. */
    public static byte[] DELETE_DATA(int type, int index) { return frame(0xB0, type, index, index >> 7); }
}
