package com.eltetra.archerfish.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.DataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** ECG from a classic-Bluetooth PM10 (RFCOMM, 64-byte frames): settings fixed, clock set, case count, the first case read. */
@RunWith(RobolectricTestRunner.class)
public class Pm10ClassicTest {
    private final Flow flow = new Flow();

    @After
    public void stop() {
        flow.stop();
    }

    static byte[] frame(int... b) {
        byte[] f = new byte[64];
        for (int i = 0; i < b.length; i++) f[i] = (byte) b[i];
        return f;
    }

    /** A waveform frame: 25 big-endian samples in bytes 11..60, their top bits kept in bytes 3..10. */
    static byte[] waveFrame(int[] wave, int from) {
        byte[] f = frame(0xD0);
        for (int i = 11; i < 61; i++) {
            int k = from + (i - 11) / 2, w = k < wave.length ? wave[k] : 0x4000, b = (i - 11) % 2 == 0 ? w >> 8 : w & 0xFF;
            f[i] = (byte) (b & 0x7F);
            if (b > 0x7F) f[3 + (i - 11) / 7] |= 1 << ((i - 11) % 7);
        }
        return f;
    }

    @Test
    public void firstCaseIsReadSavedSyncedAndShown() throws Exception {
        Recorder pm10 = new Recorder("PM10-0107", "00:0A:0B:0C:0D:2A", null, null, null);
        BluetoothSocket socket = pm10.device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream commands = shadowOf(socket).getOutputStreamSink();
        OutputStream replies = shadowOf(socket).getInputStreamFeeder();
        int[] wave = Flow.wave(2500);
        List<byte[]> heard = new CopyOnWriteArrayList<>();
        Thread recorder = new Thread(() -> {
            try {
                while (true) {
                    byte[] c = commands.readNBytes(64);
                    if (c.length < 64) return;
                    heard.add(c);
                    switch (c[0] & 0xFF) {
                        case 0x83: // parameters: English, records of 15 s (the app wants 30 s)
                            replies.write(frame(0xF3, 0, 1, 0, 1, 1, 1, 0, 0, 1, 1));
                            break;
                        case 0x84:
                            replies.write(frame(0xF3, 1, c[1], c[2], c[3], c[4], c[5], c[6], c[7], 1, 1));
                            break;
                        case 0x82:
                            replies.write(frame(0xF2));
                            break;
                        case 0x90: // 1: the case count (two); 2: case n, 2024-05-19 07:45:10, 2500 samples, PR 81, bradycardia
                            replies.write(c[1] == 1 ? frame(0xE0, 2, 0)
                                    : frame(0xE1, c[2], 0, 15, 104, 5, 19, 7, 45, 10, 0, 0, 19, 68, 0, 81, 2, 0, 0, 0, 0, 0, 0, 1));
                            break;
                        case 0xA0:
                            for (int at = 0; at < wave.length; at += 25) replies.write(waveFrame(wave, at));
                            break;
                        default:
                            break;
                    }
                    replies.flush();
                }
            } catch (Exception e) {
                // the app closed the link
            }
        });
        recorder.setDaemon(true);
        recorder.start();

        flow.openRecorderScreen("bob@example.com", "Bob12345");
        pm10.advertise();
        DataModel saved = flow.importAndSave(81, 10, "ECG0");

        // the save time was set to 30 s, the first case asked for, read, and deleted
        Screen.idleUntil(() -> heard.size() == 7);
        assertEquals(1, heard.get(1)[2]);
        assertEquals(List.of(0x83, 0x84, 0x82, 0x90, 0x90, 0xA0, 0xB0), heard.stream().map(c -> c[0] & 0xFF).toList());
        assertEquals(1, heard.get(4)[2]);
        assertEquals("0,0,0,0,0,2", saved.strValue2);
        assertEquals("abnormal", saved.strValue4);
        assertEquals(flow.detail.getResources().getStringArray(R.array.ecg_result)[2], flow.resultText);
        assertArrayEquals(new float[]{1f, 0f, 0f}, Arrays.copyOf(flow.drawn, 3), 1e-6f);
        assertEquals(2500, flow.drawn.length);
        flow.syncedAndInHistory(saved, 81);
    }
}
