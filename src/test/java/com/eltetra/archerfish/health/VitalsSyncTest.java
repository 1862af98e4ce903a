package com.eltetra.archerfish.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.components.views.DashboardView;
import com.eltetra.archerfish.ui.health_data.DataDetailActivity;
import com.eltetra.archerfish.ui.health_data.GraphDataListActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.utils.VitalUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

/** Vitals list and two-way sync, add by hand, chart, detail and delete; the t_data round trip. */
@RunWith(RobolectricTestRunner.class)
public class VitalsSyncTest {

    @Before
    public void countJobs() {
        Jobs.countJobs();
    }

    @After
    public void letJobsFinish() {
        Jobs.jobsDone();
    }

    static ListView openVitalsTab(HomeActivity home) {
        Jobs.jobsDone();
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Screen.idleUntil(() -> Screen.view(R.id.item_list) != null);
        return (ListView) Screen.view(R.id.item_list);
    }

    static int position(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DataModel) list.getAdapter().getItem(i)).id == id) return i;
        }
        return -1;
    }

    @Test
    public void readingAddedByHandIsSyncedChartedAndDeletedEverywhere() {
        HomeActivity home = LoggedIn.as("bob@example.com", "Bob12345");
        ListView vitals = openVitalsTab(home);
        assertTrue(Screen.texts().contains(VitalUtils.UI.getName("blood_pressure")));

        home.findViewById(R.id.fab).performClick();
        Steps.tapItem((GridView) Screen.view(R.id.item_grid), "blood_pressure");
        AddDataActivity add = Steps.next(home, AddDataActivity.class);
        Steps.type(add, "128", "84");
        shadowOf(add).clickMenuItem(R.id.add);
        assertEquals(add.getString(R.string.add_data_success), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // stored in t_data in metric units (kPa), read back as the chart's list reads it
        double now = System.currentTimeMillis() / 1000.0;
        List<DataModel> stored = DataModelSource.getInstance().getBetweenTimestamps(now - 600, now, "blood_pressure", "1004");
        assertEquals(1, stored.size());
        DataModel mine = stored.get(0);
        assertEquals(17.06, mine.value1, 0.01);
        assertEquals(11.2, mine.value2, 0.01);
        assertEquals("manual", mine.source);

        // the sync job pushes it to v1/vitals and keeps the server's id
        Jobs.nextJobsDone();
        DataModel synced = DataModelSource.getInstance().getById(mine.id);
        assertEquals(1, synced.state);
        JsonObject onServer = Backend.get().table("vital").getAsJsonObject(String.valueOf(synced.serverId));
        assertEquals(mine.uuid, onServer.get("uuid").getAsString());
        assertEquals(17.06, onServer.getAsJsonObject("data").get("systolic").getAsDouble(), 0.01);

        // the vitals row opens the chart: its line, average and mean arterial pressure in mmHg, the reading
        shadowOf(vitals).performItemClick(Steps.indexOf(vitals, "blood_pressure"));
        GraphDataListActivity chart = Steps.next(home, GraphDataListActivity.class);
        Screen.idleUntil(() -> !Screen.texts().contains(chart.getString(R.string.loading)));
        float[] systolic = ((DashboardView) chart.findViewById(R.id.dashboard_view)).mChartDataList.get(0);
        assertEquals(128, systolic[systolic.length - 1], 0.01);
        assertFalse(chart.findViewById(R.id.no_data_tv).isShown());
        assertTrue(Screen.texts().contains(chart.getString(R.string.average) + ": 128"));
        assertEquals(chart.getString(R.string.map_high) + ": 98.7   " + chart.getString(R.string.map_low) + ": 98.7",
                ((TextView) chart.findViewById(R.id.map_tip)).getText().toString());
        ListView readings = chart.findViewById(R.id.dataListView);
        shadowOf(readings).performItemClick(position(readings, mine.id));
        DataDetailActivity detail = Steps.next(chart, DataDetailActivity.class);
        assertTrue(Screen.texts().contains("128/84mmHg"));

        // remove: confirmed in the dialog, gone here and on the stand-in
        Screen.tap(Screen.view(R.id.remove));
        assertTrue(Screen.texts().contains(detail.getString(R.string.delete_item_tip)));
        Screen.view(R.id.btn_confirm).performClick();
        Screen.idleUntil(detail::isFinishing);
        assertEquals(detail.getString(R.string.success_delete_item), ShadowToast.getTextOfLatestToast());
        // marked deleted here, then removed once the sync that the delete queues has told the stand-in
        Screen.idleUntil(() -> DataModelSource.getInstance().getById(mine.id) == null);
        Jobs.jobsDone();
        assertTrue(onServer.has("delete_time"));
        assertEquals(-1, position(readings, mine.id));
        assertTrue(chart.findViewById(R.id.no_data_tv).isShown());
    }

    @Test
    public void surveysSegmentStaysHiddenOnTheDataTab() {
        HomeActivity home = LoggedIn.as("bob@example.com", "Bob12345");
        openVitalsTab(home);
        assertTrue(home.findViewById(R.id.tab_vitals).isShown());
        assertTrue(home.findViewById(R.id.tab_tests).isShown());
        assertFalse(home.findViewById(R.id.tab_surveys).isShown());
        assertFalse(home.findViewById(R.id.tab_surveys).isEnabled());
    }

    @Test
    public void readingsFromAnotherDeviceArePulledByCursorOnRefresh() throws Exception {
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");
        openVitalsTab(home);
        String uuid = UUID.randomUUID().toString();
        long measured = System.currentTimeMillis() / 1000 - 60;
        Steps.otherDeviceSends("[{\"type\":\"temperature\",\"version\":1,\"uuid\":\"" + uuid + "\",\"measure_time\":"
                + measured + ",\"data\":{\"value\":37.9,\"source\":\"manual\"}}]");
        String cursor = home.getSharedPreferences("archerfish", Context.MODE_PRIVATE).getString("sp_timestamp", "0");
        assertNull(DataModelSource.getInstance().getByUuid(uuid));

        Steps.refresh();
        DataModel pulled = DataModelSource.getInstance().getByUuid(uuid);
        assertEquals(37.9, pulled.value1, 0.001);
        assertEquals(1, pulled.state);
        assertTrue(Double.parseDouble(home.getSharedPreferences("archerfish", Context.MODE_PRIVATE).getString("sp_timestamp", "0"))
                > Double.parseDouble(cursor));
        Screen.idleUntil(() -> true);
        assertTrue(String.valueOf(((TextView) Screen.view(R.id.sync_time)).getHint()).startsWith(home.getString(R.string.last_sync)));

        // a second refresh brings nothing twice
        Steps.refresh();
        assertEquals(1, DataModelSource.getInstance().getBetweenTimestamps(measured, measured, "temperature", "1003").size());

        // removed on the other device: the next refresh removes it here
        Steps.otherDeviceSends("[{\"id\":" + pulled.serverId + "}]");
        Steps.refresh();
        assertNull(DataModelSource.getInstance().getByUuid(uuid));
        assertFalse(Backend.get().table("vital").getAsJsonObject(String.valueOf(pulled.serverId)).get("delete_time").isJsonNull());
    }
}
