package com.eltetra.archerfish.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.components.BodyMapView;
import com.eltetra.archerfish.ui.health_data.DataDetailActivity;
import com.eltetra.archerfish.ui.health_data.GraphDataListActivity;
import com.eltetra.archerfish.ui.health_data.PainLocationsActivity;
import com.eltetra.archerfish.ui.health_data.WeightDetailsActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/** The chart's periods, a scale's weight details, pain locations on the body map. */
@RunWith(RobolectricTestRunner.class)
public class ReadingDetailTest {
    private HomeActivity home;
    private ListView vitals;

    @Before
    public void logIn() {
        Jobs.countJobs();
        home = LoggedIn.as("alice@example.com", "Alice123");
        vitals = VitalsSyncTest.openVitalsTab(home);
    }

    @After
    public void letJobsFinish() {
        Jobs.jobsDone();
    }

    private DataDetailActivity openReading(GraphDataListActivity chart, long id) {
        ListView readings = chart.findViewById(R.id.dataListView);
        shadowOf(readings).performItemClick(VitalsSyncTest.position(readings, id));
        return Steps.next(chart, DataDetailActivity.class);
    }

    private GraphDataListActivity openChart(String type) {
        shadowOf(vitals).performItemClick(Steps.indexOf(vitals, type));
        return Steps.next(home, GraphDataListActivity.class);
    }

    @Test
    public void chartPeriodsAndTheWeightDetailsOfAScale() throws Exception {
        String uuid = UUID.randomUUID().toString();
        Steps.otherDeviceSends("[{\"type\":\"weight\",\"version\":1,\"uuid\":\"" + uuid + "\",\"measure_time\":"
                + (System.currentTimeMillis() / 1000 - 120) + ",\"data\":{\"value\":70.5,\"body_fat\":22.1,\"bmi\":25.9,"
                + "\"source\":\"ble\",\"details\":{\"deviceType\":\"scale\",\"data\":{\"height\":165,\"gender\":0,"
                + "\"result\":{\"bmi\":25.9,\"body_fat\":22.1,\"bmr\":1350}}}}}]");
        Steps.refresh();
        long id = DataModelSource.getInstance().getByUuid(uuid).id;

        GraphDataListActivity chart = openChart("weight");
        ListView readings = chart.findViewById(R.id.dataListView);
        TextView title = chart.findViewById(R.id.time_title);
        assertEquals(chart.getString(R.string.recent), title.getText().toString());
        assertNotEquals(-1, VitalsSyncTest.position(readings, id));
        chart.findViewById(R.id.left_img_btn).performClick();
        assertEquals(-1, VitalsSyncTest.position(readings, id));
        assertNotEquals(chart.getString(R.string.recent), title.getText().toString());
        chart.findViewById(R.id.right_img_btn).performClick();
        assertNotEquals(-1, VitalsSyncTest.position(readings, id));
        assertFalse(chart.findViewById(R.id.right_img_btn).isEnabled());
        chart.findViewById(R.id.years_btn).performClick();
        assertNotEquals(-1, VitalsSyncTest.position(readings, id));

        DataDetailActivity detail = openReading(chart, id);
        detail.findViewById(R.id.val2_layout).performClick();
        WeightDetailsActivity details = Steps.next(detail, WeightDetailsActivity.class);
        assertEquals("25.9", ((TextView) details.findViewById(R.id.bmi_value_tv)).getText().toString());
        assertEquals("22.1(%)", ((TextView) details.findViewById(R.id.body_fat_value_tv)).getText().toString());
        assertEquals("1350(kcal)", ((TextView) details.findViewById(R.id.meta_rate_value_tv)).getText().toString());
        assertFalse(details.findViewById(R.id.vis_fat_layout).isShown());
    }

    /** Where weeks start on Monday (en-GB), the week before this one shows its readings. */
    @Test
    public void lastWeekShowsItsReadingWhereWeeksStartOnMonday() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            String uuid = UUID.randomUUID().toString();
            Steps.otherDeviceSends("[{\"type\":\"weight\",\"version\":1,\"uuid\":\"" + uuid + "\",\"measure_time\":"
                    + (System.currentTimeMillis() / 1000 - 7 * 24 * 3600) + ",\"data\":{\"value\":70.5,\"source\":\"manual\"}}]");
            Steps.refresh();
            long id = DataModelSource.getInstance().getByUuid(uuid).id;

            GraphDataListActivity chart = openChart("weight");
            chart.findViewById(R.id.left_img_btn).performClick();
            assertNotEquals(-1, VitalsSyncTest.position(chart.findViewById(R.id.dataListView), id));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Taps the body map where a region sits, given as a fraction of the body picture. */
    private static void tap(BodyMapView map, float fx, float fy) {
        Drawable body = map.getResources().getDrawable(R.mipmap.body_front, null);
        float w = body.getIntrinsicWidth(), h = body.getIntrinsicHeight();
        float scale = Math.min(map.getWidth() / w, map.getHeight() / h);
        float x = (map.getWidth() - w * scale) / 2 + w * scale * fx;
        float y = (map.getHeight() - h * scale) / 2 + h * scale * fy;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void painLocationsPickedOnTheBodyMapAreShownReadOnly() {
        home.findViewById(R.id.fab).performClick();
        Steps.tapItem((GridView) Screen.view(R.id.item_grid), "pain");
        AddDataActivity add = Steps.next(home, AddDataActivity.class);
        Steps.type(add, "6");
        EditText where = ((ViewGroup) add.findViewById(R.id.data_layout)).getChildAt(1).findViewById(R.id.data_value);
        where.performClick();
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        PainLocationsActivity map = Robolectric.buildActivity(PainLocationsActivity.class, pick.intent).setup().get();
        tap(map.findViewById(R.id.body_map_view), 358f / 722, 158f / 1790);
        shadowOf(map).clickMenuItem(R.id.done);
        shadowOf(add).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(add.getString(R.string.vital_pn_locs, 1), where.getText().toString());
        shadowOf(add).clickMenuItem(R.id.add);
        assertTrue(add.isFinishing());
        DataModel pain = DataModelSource.getInstance().getLatestData("pain", "1003");
        assertEquals("A03", pain.childType);
        assertEquals(1, pain.value2, 0);

        DataDetailActivity detail = openReading(openChart("pain"), pain.id);
        detail.findViewById(R.id.val2_layout).performClick();
        PainLocationsActivity shown = Steps.next(detail, PainLocationsActivity.class);
        BodyMapView body = shown.findViewById(R.id.body_map_view);
        assertEquals(Collections.singleton("A03"), body.getSelectedRegions());
        assertFalse(body.isEnabled());
        tap(body, 358f / 722, 251f / 1790);
        assertEquals(Collections.singleton("A03"), body.getSelectedRegions());
    }
}
