// Stand-in for the Valberia PM10 classic-Bluetooth library (com.valberia.jar.pm10), which is not served:
// written from its callers (MtBuf, MyDevicePackManager). Frames are 64 bytes, values in 7-bit bytes.
package com.valberia.jar.pm10;

import java.util.Arrays;

/**
 * Parameter reply 0xF3: [1] 0 query / 1 set, [2] language, [3] save time (index of SaveTimeChoose),
 * [4..8] wave filter, antialias, measure mode, heartbeat sound, shield analysis (0/1),
 * [9] number of supported languages, then the language codes.
 */
public class QueryParamInfo {
    public enum ReturnType { RETURN_QUERY, RETURN_SET }

    private final byte[] f;

    public QueryParamInfo(byte[] frame) {
        f = frame;
    }

    public ReturnType getQureyReturnOrSetReturn() { return f[1] == 1 ? ReturnType.RETURN_SET : ReturnType.RETURN_QUERY; }

    public int getCurrentLanguage() { return f[2]; }

    public SetParamInfo.SaveTimeChoose getSaveTime() { return SetParamInfo.SaveTimeChoose.values()[f[3] % 3]; }

    public boolean getWaveFilter() { return f[4] != 0; }

    public boolean getAntialias() { return f[5] != 0; }

    public boolean getMeasureMode() { return f[6] != 0; }

    public boolean getHeartbeatSound() { return f[7] != 0; }

    public boolean getShieldAnalyseSet() { return f[8] != 0; }

    public byte[] getSupportLanguages() { return Arrays.copyOfRange(f, 10, 10 + Math.min(f[9], 54)); }
}
