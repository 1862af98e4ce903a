package com.eltetra.archerfish.ecg;

import static com.eltetra.archerfish.ecg.Recorder.pm10;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.valberia.pm10.code.BleUuids;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ECG from a PM10 over BLE (short frames, 7-bit bytes): two records listed, the first downloaded, saved, synced, shown. */
@RunWith(RobolectricTestRunner.class)
public class Pm10BleTest {
    private final Flow flow = new Flow();

    @After
    public void stop() {
        flow.stop();
    }

    /** The 6-sample wave packet seq of a record: bytes 4..15 hold the samples low byte first, their top bits in 2..3. */
    static byte[] wavePacket(int[] wave, int index, int seq, boolean last) {
        int[] v = new int[15];
        v[0] = seq | (last ? 0x40 : 0);
        for (int j = 0; j < 12; j++) {
            int k = index * 6 + j / 2, w = k < wave.length ? wave[k] : 0, b = j % 2 == 0 ? w & 0xFF : w >> 8, pos = 4 + j;
            v[pos - 1] = b & 0x7F;
            if (b > 0x7F) v[pos <= 10 ? 1 : 2] |= 1 << (pos <= 10 ? pos - 4 : pos - 11);
        }
        return pm10(0xE6, v);
    }

    @Test
    public void recordIsDownloadedSavedSyncedAndShown() throws Exception {
        Recorder pm10 = new Recorder("PM10-0042", "00:0A:0B:0C:0D:0E", BleUuids.vendorServiceUuid, BleUuids.vendorWriteUuid,
                BleUuids.vendorNotifyUuid);
        int[][] waves = {Flow.wave(2500), Flow.wave(6)};
        int[] rec = {-1}, sent = {0}, groupStart = {0};
        boolean[] spoiled = {false};
        List<byte[]> commands = new java.util.concurrent.CopyOnWriteArrayList<>();
        pm10.answer = cmd -> {
            commands.add(cmd);
            List<byte[]> out = new ArrayList<>();
            switch (cmd[0] & 0xFF) {
                case 0x85: return List.of(pm10(0xF5, 0)); // settings stored
                case 0x83: return List.of(pm10(0xF3, 0)); // clock set
                case 0x90: return List.of(pm10(0xE0, 0, 2, 0, 2, 0)); // two records, both not uploaded
                case 0x95: // the next record's header: 2024-05-17 10:20:30, PR 72 (then 64), ST elevation, size
                    rec[0]++;
                    sent[0] = 0;
                    int size = waves[rec[0]].length;
                    return List.of(pm10(0xE5, 24, 5, 17, 10, 20, 30 + rec[0], rec[0] == 0 ? 72 : 64, 0, 10, 0, 0, 0, 0, 0,
                            size & 0x7F, size >> 7));
                case 0x96: // 0: first group, 1: next group, 2: that group again, 126/127: done
                    if (cmd[1] == 2) sent[0] = groupStart[0];
                    else if (cmd[1] > 2) return out;
                    groupStart[0] = sent[0];
                    int packets = (waves[rec[0]].length + 5) / 6;
                    for (int seq = 0; seq < 10 && sent[0] < packets; seq++, sent[0]++) {
                        byte[] p = wavePacket(waves[rec[0]], sent[0], seq, sent[0] == packets - 1);
                        if (sent[0] == 19 && !spoiled[0]) {
                            spoiled[0] = true; // one garbled packet, the last of the second group
                            p[16] ^= 1;
                        }
                        out.add(p);
                    }
                    return out;
                default:
                    return out;
            }
        };

        flow.openRecorderScreen("bob@example.com", "Bob12345");
        pm10.advertise();
        DataModel saved = flow.importAndSave(72, 10, "ECG0");

        // the device was asked for the garbled group again, and told to delete both records after their download
        assertTrue(commands.stream().anyMatch(c -> (c[0] & 0xFF) == 0x96 && c[1] == 2));
        Screen.idleUntil(() -> commands.stream().filter(c -> (c[0] & 0xFF) == 0x96 && c[1] == 127).count() == 2);
        assertEquals("10,0,0,0,0,0", saved.strValue2);
        assertEquals("abnormal", saved.strValue4);
        assertEquals(flow.detail.getResources().getStringArray(R.array.ecg_result)[10], flow.resultText);
        assertArrayEquals(new float[]{1f, 0f, 0f}, java.util.Arrays.copyOf(flow.drawn, 3), 1e-6f);
        assertEquals(2500, flow.drawn.length);
        flow.syncedAndInHistory(saved, 72);
    }
}
