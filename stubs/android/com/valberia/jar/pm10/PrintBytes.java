// Stand-in for the Valberia PM10 classic-Bluetooth library (com.valberia.jar.pm10), which is not served:
// written from its callers (MtBuf, MyDevicePackManager). Frames are 64 bytes, values in 7-bit bytes.
package com.valberia.jar.pm10;

import android.util.Log;

public class PrintBytes {
    public static void printData(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) sb.append(String.format("%02X ", data[i]));
        Log.d("PrintBytes", sb.toString());
    }

    public static void printData(byte[] data) {
        printData(data, data.length);
    }
}
