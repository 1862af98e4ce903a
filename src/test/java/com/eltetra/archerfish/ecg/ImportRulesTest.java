package com.eltetra.archerfish.ecg;

import static com.eltetra.archerfish.ecg.Recorder.pm10;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.entity.EcgInfo;
import com.eltetra.archerfish.ui.health_data.EcgDetailActivity;
import com.valberia.pm10.code.BleUuids;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** What the recorder screen does when there is nothing new, and when the user does not keep what was read. */
@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {
    private final Flow flow = new Flow();

    @After
    public void stop() {
        flow.stop();
    }

    private List<DataModel> ecgRows() {
        return DataModelSource.getInstance().getBetweenTimestamps(0, Double.MAX_VALUE, "ecg", ProfileHelper.getProfile().user_id);
    }

    @Test
    public void emptyRecorderSaysNoDataAndLetsTheUserTryAgain() {
        Recorder pm10 = new Recorder("PM10-0050", "00:0A:0B:0C:0D:30", BleUuids.vendorServiceUuid, BleUuids.vendorWriteUuid,
                BleUuids.vendorNotifyUuid);
        List<Integer> commands = new ArrayList<>();
        pm10.answer = cmd -> {
            commands.add(cmd[0] & 0xFF);
            switch (cmd[0] & 0xFF) {
                case 0x85: return List.of(pm10(0xF5, 0));
                case 0x83: return List.of(pm10(0xF3, 0));
                case 0x90: return List.of(pm10(0xE0, 0, 0, 0, 0, 0)); // no records
                default: return List.of();
            }
        };
        flow.openRecorderScreen("alice@example.com", "Alice123");
        pm10.advertise();
        flow.getResult();
        Screen.idleUntil(() -> Screen.texts().contains(flow.add.getString(R.string.ecg_no_data)));
        assertEquals(List.of(0x85, 0x83, 0x90), commands);
        Screen.view(android.R.id.button1).performClick();
        assertFalse(flow.add.isFinishing());

        flow.getResult(); // tried again: connected and asked again
        Screen.idleUntil(() -> commands.size() == 6 && Screen.texts().contains(flow.add.getString(R.string.ecg_no_data)));
        assertEquals(List.of(0x85, 0x83, 0x90, 0x85, 0x83, 0x90), commands);
    }

    @Test
    public void declinedRecordIsDropped() {
        Recorder duoEk = LepuTest.duoEk(new ArrayList<>());
        flow.openRecorderScreen("alice@example.com", "Alice123");
        duoEk.advertise();
        flow.getResult();
        ShadowActivity.IntentForResult shown = Flow.detailStarted(flow.add);
        EcgDetailActivity detail = Robolectric.buildActivity(EcgDetailActivity.class, shown.intent).setup().get();
        String wave = shown.intent.<EcgInfo>getParcelableExtra("ecg_info").waveDataFilePath;
        assertTrue(new File(wave).exists());

        // back on the detail screen: "save?" - no
        detail.onBackPressed();
        assertTrue(Screen.texts().contains(detail.getString(R.string.save_data_tip)));
        Screen.view(android.R.id.button2).performClick();
        Screen.idleUntil(detail::isFinishing);
        shadowOf(flow.add).receiveResult(shown.intent, Activity.RESULT_CANCELED, shadowOf(detail).getResultIntent());
        Screen.idleUntil(flow.add::isFinishing);
        assertFalse(new File(wave).exists());
        assertTrue(ecgRows().isEmpty());
    }

    @Test
    public void knownRecordIsNotReadAgain() throws Exception {
        List<String> reads = new ArrayList<>();
        Recorder duoEk = LepuTest.duoEk(reads);
        flow.openRecorderScreen("alice@example.com", "Alice123");
        DataModel known = new DataModel(); // the same recording, stored before
        known.type = "ecg";
        known.strValue1 = "ecg_stored_before.dat";
        known.measure_time = new SimpleDateFormat("yyyyMMddHHmmss").parse("20240518081500").getTime() / 1000.0;
        DataModelSource.getInstance().insert(known);
        duoEk.advertise();
        flow.getResult();
        Screen.idleUntil(() -> Screen.texts().contains(flow.add.getString(R.string.ecg_no_data)));
        assertEquals(List.of("a20240518081500"), reads);
        assertEquals(1, ecgRows().size());
    }
}
