package com.eltetra.archerfish.manager;

import com.valberia.jar.pm10.QueryParamInfo;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.tools.EcgPacketDecoder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Cuts the classic PM10 byte stream into 64-byte frames for MtBuf and keeps what they carry: the
 * case count (0xE0), the current case (0xE1, read as the SDK's full record), the parameters
 * (0xF3). Waveform frames (0xD0, 25 samples, read as the SDK's waveform A) are collected into the
 * case and answered with one 0xFF frame once the case length is reached.
 */
public class MyDevicePackManager {
    private static final int FRAME = 64;

    public int mCount;
    public DeviceData mDeviceData = new DeviceData();
    private QueryParamInfo mQueryOrSetParam;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private ByteArrayOutputStream caseData;
    private int caseSamples;

    public static class DeviceData {
        public int mYear, mMonth, mDay, mHour, mMin, mSec, Plus;
        public byte[] mResult = new byte[6];
        public byte[] CaseData = new byte[0];
    }

    public QueryParamInfo getmQueryOrSetParam() {
        return mQueryOrSetParam;
    }

    /** Returns the next whole frame, or null while one is still incomplete or was consumed here. */
    public byte[] arrangeMessage(byte[] data, int len) {
        pending.write(data, 0, len);
        if (pending.size() < FRAME) return null;
        byte[] all = pending.toByteArray();
        byte[] frame = Arrays.copyOf(all, FRAME);
        pending.reset();
        pending.write(all, FRAME, all.length - FRAME);
        switch (frame[0]) {
            case (byte) 0xE0:
                mCount = (frame[1] & 0x7F) | (frame[2] & 0x7F) << 7;
                break;
            case (byte) 0xE1: {
                EcgData record = EcgPacketDecoder.parseFullRecord(frame);
                mDeviceData = new DeviceData();
                mDeviceData.mYear = record.getYear();
                mDeviceData.mMonth = record.getMonth();
                mDeviceData.mDay = record.getDay();
                mDeviceData.mHour = record.getHour();
                mDeviceData.mMin = record.getMin();
                mDeviceData.mSec = record.getSec();
                mDeviceData.Plus = record.getPr();
                mDeviceData.mResult = Arrays.copyOfRange(frame, 16, 22);
                caseSamples = record.getSize();
                caseData = new ByteArrayOutputStream();
                break;
            }
            case (byte) 0xF3:
                mQueryOrSetParam = new QueryParamInfo(frame);
                break;
            case (byte) 0xD0:
                if (caseData == null) return null;
                int[] wave = EcgPacketDecoder.decodeWaveformA(frame);
                for (int i = 0; i < 25 && caseData.size() < caseSamples * 2; i++) {
                    int v = wave[i];
                    caseData.write(v & 0xFF);
                    caseData.write(v >> 8);
                }
                if (caseData.size() < caseSamples * 2) return null;
                mDeviceData.CaseData = caseData.toByteArray();
                caseData = null;
                return new byte[]{(byte) 0xFF};
            default:
                break;
        }
        return frame;
    }
}
