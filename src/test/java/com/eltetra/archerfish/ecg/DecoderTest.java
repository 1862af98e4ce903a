package com.eltetra.archerfish.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.tools.EcgPacketDecoder;

import org.junit.Test;

import java.util.List;

/** The PM10 decoders' rules: 7-bit fields and their byte orders, diagnosis lists, restored top bits, parameters. */
public class DecoderTest {
    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void recordHeaders() {
        // compact (BLE): year from 2000, month in 4 bits, PR and size low 7 bits first; a repeated or zero code is
        // skipped, a code may come back after another, an unknown one is dropped
        EcgData c = EcgPacketDecoder.parseCompactRecord(bytes(0xE5, 24, 0x15, 17, 10, 20, 30, 0x10, 1, 3, 3, 0, 5, 3, 20, 0x44, 0x13, 0));
        assertEquals(List.of(2024, 5, 17, 10, 20, 30, 144, 2500), List.of(c.getYear(), c.getMonth(), c.getDay(), c.getHour(),
                c.getMin(), c.getSec(), c.getPr(), c.getSize()));
        assertEquals(List.of(3, 5, 3), c.getIndexResult());
        assertEquals(List.of("VPB trigeminy", "VPB couple", "VPB trigeminy"), c.getEnglishResult());

        // flagged (BLE record list): 13-bit order number, bit 6 of its second byte marks it uploaded; code 0 is kept first
        EcgData f = EcgPacketDecoder.parseFlaggedRecord(bytes(0xE7, 5, 0x42, 24, 5, 17, 10, 20, 30, 72, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0));
        assertEquals(List.of(261, 1, 72, 6), List.of(f.getOrderNumber(), f.getUploadStatus(), f.getPr(), f.getSize()));
        assertEquals(List.of(0), f.getIndexResult());

        // full (classic): whole year and PR high 7 bits first, size in four 7-bit bytes cut to 16 bits, an unknown first code
        EcgData r = EcgPacketDecoder.parseFullRecord(bytes(0xE1, 5, 2, 15, 104, 5, 17, 10, 20, 30, 0x7F, 0, 19, 68, 1, 16,
                20, 9, 9, 0, 0, 0, 1, 1));
        assertEquals(List.of(261, 2024, 144, 2500, 1, 1), List.of(r.getCurrentCount(), r.getYear(), r.getPr(), r.getSize(),
                r.getUploadStatus(), r.getLeadNumber()));
        assertEquals(List.of(9), r.getIndexResult());
    }

    @Test
    public void samplesGetTheirTopBitsBack() {
        int[] words = {0xFFFF, 0x8080, 0x0102, 0x7F7F, 0xA3B4, 0x4000};
        assertArrayEquals(words, EcgPacketDecoder.decodeSampleWords(Pm10BleTest.wavePacket(words, 0, 0, true)));

        int[] wave = new int[25];
        for (int i = 0; i < 25; i++) wave[i] = i * 0x0A81;
        assertArrayEquals(wave, EcgPacketDecoder.decodeWaveformA(Pm10ClassicTest.waveFrame(wave, 0)));

        byte[] b = new byte[58]; // three-lead frames: samples from byte 10, top bits in bytes 3..9
        b[3] = 1;
        b[10] = 0x12;
        b[11] = 0x34;
        b[9] = 0x20;
        b[57] = 0x01;
        int[] threeLead = EcgPacketDecoder.decodeWaveformB(b);
        assertEquals(24, threeLead.length);
        assertEquals(List.of(0x9234, 0x0081), List.of(threeLead[0], threeLead[23]));
    }

    @Test
    public void parametersAndChecksum() {
        DeviceParameter p = EcgPacketDecoder.parseDeviceParameterV2(bytes(0xF4, 14, 1, 2, 3, 2, 1, 0x55, 0x03, 0x01, 0x01, 0, 2,
                0, 50, 1, 16, 0));
        assertEquals(DeviceParameter.DeviceDisplayLanguage.JAPANESE, p.getDeviceDisplayLanguage());
        assertEquals(DeviceParameter.DeviceSaveDuration.THIRTYSECONDS, p.getDeviceSaveDuration());
        assertEquals(DeviceParameter.DeviceHeartbeatSound.CLOSE, p.getDeviceHeartbeatSound());
        assertEquals(DeviceParameter.DeviceShieldingAnalysis.YES, p.getDeviceShieldingAnalysis());
        assertEquals(DeviceParameter.DeviceOrientation.LANDSCAPE_LEFT_SIDE, p.getDeviceOrientation());
        assertEquals(List.of(0, 1, 7, 14), p.getDeviceSupportLanguages());
        assertEquals(List.of(50, 144), List.of(p.getDeviceheartSlowThreshold(), p.getDeviceheartHurryThreshold()));
        assertNull(EcgPacketDecoder.parseDeviceParameterV2(bytes(0xF4, 3, 0, 0, 0, 5, 7, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0))
                .getDeviceDisplayLanguage());

        assertEquals(0x05, EcgPacketDecoder.computeChecksum(bytes(0x10, 0x75, 0x00)));
    }
}
