package com.eltetra.archerfish.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.welsanex.blepro.ext.BleServiceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ECG from a LEPU DuoEK/ER2: file list, the newest analysis ("a") file, then its wave ("R") file; saved, synced, shown. */
@RunWith(RobolectricTestRunner.class)
public class LepuTest {
    private final Flow flow = new Flow();

    @After
    public void stop() {
        flow.stop();
    }

    /** Wave file: version, then the samples as byte differences (-128: a little-endian sample follows). */
    static byte[] waveFile(int n) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(1);
        int last = 0;
        for (int i = 0; i < n; i++) {
            int s = i % 125 == 0 ? 400 : 0, d = s - last;
            if (d > -128 && d < 128) f.write(d);
            else f.writeBytes(new byte[]{-128, (byte) s, (byte) (s >> 8)});
            last = s;
        }
        return f.toByteArray();
    }

    /** A DuoEK holding two recordings (10 s, bradycardia, 48/min the newer); it notes which files the app reads. */
    static Recorder duoEk(List<String> reads) {
        Recorder duoEk = new Recorder("DuoEK 7C12", "00:0A:0B:0C:0D:1F", BleServiceHelper.SERVICE, BleServiceHelper.WRITE,
                BleServiceHelper.NOTIFY);
        ByteBuffer analysis = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).putInt(10).put((byte) 1).putInt(2).putShort((short) 48);
        duoEk.answer = cmd -> {
            byte[] p = Arrays.copyOfRange(cmd, 4, cmd.length - 1);
            switch (cmd[1]) {
                case BleServiceHelper.CMD_SET_TIME:
                    return List.of(BleServiceHelper.frame(cmd[1], new byte[0]));
                case BleServiceHelper.CMD_GET_INFO:
                    return List.of(BleServiceHelper.frame(cmd[1], "\1\2SN0042".getBytes(StandardCharsets.US_ASCII)));
                case BleServiceHelper.CMD_FILE_LIST: {
                    String[] names = {"a20240516090000", "R20240516090000", "a20240518081500", "R20240518081500"};
                    byte[] list = new byte[1 + 16 * names.length];
                    list[0] = (byte) names.length;
                    for (int i = 0; i < names.length; i++) System.arraycopy(names[i].getBytes(), 0, list, 1 + 16 * i, 15);
                    return List.of(BleServiceHelper.frame(cmd[1], list));
                }
                case BleServiceHelper.CMD_READ_FILE: {
                    String name = new String(p, StandardCharsets.US_ASCII);
                    reads.add(name);
                    byte[] file = name.startsWith("a") ? analysis.array() : waveFile(1250);
                    List<byte[]> out = new ArrayList<>();
                    for (int at = 0; at < file.length; at += 400) { // in parts: total size, offset, bytes
                        byte[] part = Arrays.copyOfRange(file, at, Math.min(file.length, at + 400));
                        out.add(BleServiceHelper.frame(cmd[1], ByteBuffer.allocate(8 + part.length).order(ByteOrder.LITTLE_ENDIAN)
                                .putInt(file.length).putInt(at).put(part).array()));
                    }
                    if (reads.size() == 2) out.get(out.size() - 1)[10] ^= 1; // the wave file's last part arrives garbled once
                    return out;
                }
                default:
                    return List.of();
            }
        };
        return duoEk;
    }

    @Test
    public void newestRecordIsImportedSyncedAndShown() throws Exception {
        List<String> reads = new ArrayList<>();
        Recorder duoEk = duoEk(reads);
        flow.openRecorderScreen("bob@example.com", "Bob12345");
        duoEk.advertise();
        DataModel saved = flow.importAndSave(48, 10, "ECGLEFUER2");

        // the newest analysis file, its wave file, and that again after the garbled part
        assertEquals(List.of("a20240518081500", "R20240518081500", "R20240518081500"), reads);
        assertEquals("2,0,0,0,0,0", saved.strValue2);
        assertEquals("abnormal", saved.strValue4);
        assertEquals(flow.detail.getString(R.string.ecg_res_bradycardia), flow.resultText);
        assertEquals(1250, flow.drawn.length);
        assertTrue(flow.drawn[125] > 0.01f && flow.drawn[60] == 0f); // a beat each second, a flat line between
        flow.syncedAndInHistory(saved, 48);
    }
}
