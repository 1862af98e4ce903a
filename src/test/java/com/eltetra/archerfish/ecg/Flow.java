package com.eltetra.archerfish.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.add_data.AddEcgDataActivity;
import com.eltetra.archerfish.ui.health_data.EcgDetailActivity;
import com.eltetra.archerfish.ui.health_data.EcgHistoryActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsanex.blepro.ext.BleServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** What a patient does to import an ECG (add data, ECG, get result, save) and where it then shows. */
final class Flow {
    HomeActivity home;
    AddEcgDataActivity add;
    private ActivityController<AddEcgDataActivity> addScreen;
    EcgDetailActivity detail;
    float[] drawn;
    String resultText;

    /** A wave of n samples on the PM10 zero line 0x4000, with a 1 mV beat at the start of every second (250 Hz). */
    static int[] wave(int n) {
        int[] w = new int[n];
        for (int i = 0; i < n; i++) w[i] = 0x4000 + (i % 250 == 0 ? 1000 : 0);
        return w;
    }

    void openRecorderScreen(String email, String password) {
        Recorder.radioOn();
        Jobs.countJobs();
        home = LoggedIn.as(email, password);
        Jobs.jobsDone(); // the sync that logging in starts
        home.findViewById(R.id.fab).performClick();
        AdapterView<?> grid = (AdapterView<?>) Screen.view(R.id.item_grid);
        int i = 0;
        while (!"ecg".equals(grid.getAdapter().getItem(i))) i++;
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        addScreen = next(home, AddEcgDataActivity.class);
        add = addScreen.get();
        Screen.idleUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** Gets the result from the recorder found, checks the detail screen and saves it there; returns the stored row. */
    DataModel importAndSave(int heartRate, int duration, String source) {
        getResult();
        ShadowActivity.IntentForResult shown = detailStarted(add);
        detail = Robolectric.buildActivity(EcgDetailActivity.class, shown.intent).setup().get();
        checkDetail(heartRate, duration);

        shadowOf(detail).clickMenuItem(R.id.done);
        assertTrue(detail.isFinishing());
        shadowOf(add).receiveResult(shown.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        Screen.idleUntil(add::isFinishing);
        assertEquals(add.getString(R.string.add_data_success), ShadowToast.getTextOfLatestToast());
        List<DataModel> rows = DataModelSource.getInstance().getBetweenTimestamps(0, Double.MAX_VALUE, "ecg",
                ProfileHelper.getProfile().user_id);
        DataModel saved = rows.stream().filter(r -> source.equals(r.source) && r.value1 == heartRate).findFirst().orElseThrow();
        assertEquals(duration, saved.value2, 0);
        assertTrue(new java.io.File(saved.strValue1).exists());
        return saved;
    }

    /** Taps "get result" once the recorder shows on the screen. */
    void getResult() {
        Screen.idleUntil(() -> add.findViewById(R.id.step2_layout).isShown());
        shadowOf(add).clickMenuItem(R.id.get_result_button);
    }

    private void checkDetail(int heartRate, int duration) {
        Screen.idleUntil(() -> ReflectionHelpers.getField(detail.findViewById(R.id.ecg_chart_view), "processedData") != null);
        drawn = ReflectionHelpers.getField(detail.findViewById(R.id.ecg_chart_view), "processedData");
        assertEquals(String.valueOf(heartRate), ((TextView) detail.findViewById(R.id.heart_rate_text_view)).getText().toString());
        assertEquals(String.valueOf(duration), ((TextView) detail.findViewById(R.id.duration_text_view)).getText().toString());
        resultText = ((TextView) detail.findViewById(R.id.result_text_view)).getText().toString();
    }

    /** The vitals sync uploads the file (file/ecg) and the row; the vitals tab's ECG entry lists it and opens it again. */
    void syncedAndInHistory(DataModel saved, int heartRate) throws Exception {
        Screen.idleUntil(() -> DataModelSource.getInstance().getById(saved.id).state == 1);
        Jobs.jobsDone();
        DataModel synced = DataModelSource.getInstance().getById(saved.id);
        assertEquals(1, synced.state);
        assertEquals(4f, synced.value3, 0);
        JsonObject vital = null, pulse = null; // the recording, and its heart rate as a reading of its own
        for (java.util.Map.Entry<String, JsonElement> e : Backend.get().table("vital").entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            if (v.has("uuid") && v.get("uuid").getAsString().equals(saved.uuid)) vital = v;
            if (v.get("type").getAsString().equals("heart_rate") && v.get("measure_time").getAsDouble() == saved.measure_time
                    && v.getAsJsonObject("data").get("heart_rate").getAsInt() == heartRate) pulse = v;
        }
        assertTrue(pulse != null);
        assertEquals("ecg", vital.get("type").getAsString());
        assertEquals(synced.strValue3, vital.getAsJsonObject("data").get("url").getAsString());
        assertEquals(heartRate, vital.getAsJsonObject("data").get("heartrate").getAsInt());
        try (InputStream in = new URL(synced.strValue3).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(saved.strValue1)), in.readAllBytes());
        }

        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Screen.idleUntil(() -> Screen.view(R.id.item_list) != null);
        ListView vitals = (ListView) Screen.view(R.id.item_list);
        int i = 0;
        while (!"ecg".equals(vitals.getAdapter().getItem(i))) i++;
        shadowOf(vitals).performItemClick(i);
        EcgHistoryActivity history = next(home, EcgHistoryActivity.class).get();
        RecyclerView list = history.findViewById(R.id.ecg_data_recycler_view);
        Screen.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, history.findViewById(R.id.tip_text_view).getVisibility());
        View row = null; // the list also holds what other tests' recorders sent this patient's account
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView hr = list.getChildAt(k).findViewById(R.id.heart_rate_text_view);
            if (hr.getText().toString().equals(String.valueOf(heartRate))) row = list.getChildAt(k);
        }
        row.performClick();
        Intent again = detailStarted(history).intent;
        assertEquals(saved.id.longValue(), again.getLongExtra("id", -1));
        drawn = null;
        detail = Robolectric.buildActivity(EcgDetailActivity.class, again).setup().get();
        checkDetail(heartRate, (int) (float) saved.value2);
    }

    /** Leaves the recorder screen as the back key does (it stops what it started), ends it and lets the jobs end. */
    void stop() {
        if (add == null) return;
        if (!add.isFinishing()) add.onBackPressed();
        addScreen.pause().stop().destroy();
        BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
        Jobs.jobsDone();
    }

    /** The detail screen the given one started for its result (earlier starts are skipped). */
    static ShadowActivity.IntentForResult detailStarted(Activity from) {
        ShadowActivity.IntentForResult[] found = {null};
        Screen.idleUntil(() -> {
            ShadowActivity.IntentForResult f = shadowOf(from).getNextStartedActivityForResult();
            if (f != null && f.intent.getComponent() != null
                    && EcgDetailActivity.class.getName().equals(f.intent.getComponent().getClassName())) found[0] = f;
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
