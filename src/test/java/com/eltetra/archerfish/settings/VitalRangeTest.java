package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.components.views.DecimalRulerHeaderView;
import com.eltetra.archerfish.ui.components.views.VitalRangeItemView;
import com.eltetra.archerfish.ui.health_data.GraphDataListActivity;
import com.eltetra.archerfish.ui.settings.PreferencesActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.eltetra.archerfish.ui.vital_range.PatientVitalRangeActivity;
import com.eltetra.archerfish.ui.vital_range.VitalRangeGuideActivity;
import com.eltetra.archerfish.ui.vital_range.VitalRangeSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class VitalRangeTest {

    private static VitalRangeItemView row(ViewGroup v, String title) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof VitalRangeItemView) {
                if (title.equals(((TextView) c.findViewById(R.id.title_text_view)).getText().toString())) return (VitalRangeItemView) c;
            } else if (c instanceof ViewGroup) {
                VitalRangeItemView r = row((ViewGroup) c, title);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() - 5, 0));
    }

    private static float respiratoryRate(String part) {
        JsonObject range = Flow.user("ranges@example.com").getAsJsonObject("vital_range").getAsJsonObject("data");
        return range.getAsJsonObject("respiratory_rate").get(part).getAsFloat();
    }

    private static float respiratoryRate(String user, String part) {
        JsonObject range = Flow.user(user).getAsJsonObject("vital_range").getAsJsonObject("data");
        return range.getAsJsonObject("respiratory_rate").get(part).getAsFloat();
    }

    /** A new account's vital ranges screen, opened from Settings > Preferences. */
    private static PatientVitalRangeActivity rangesOfNewAccount(String email, String password) {
        Flow.newAccount(email, password);
        SettingsActivity settings = Flow.settings(LoggedIn.as(email, password));
        Screen.tap(settings.findViewById(R.id.my_setting_layout));
        PreferencesActivity prefs = Flow.next(settings, PreferencesActivity.class);
        Screen.tap(prefs.findViewById(R.id.vital_range_layout));
        return Flow.next(prefs, PatientVitalRangeActivity.class);
    }

    @Test
    public void rangeIsEditedSavedAndShownInTheGuide() {
        PatientVitalRangeActivity ranges = rangesOfNewAccount("ranges@example.com", "Carl1234");
        VitalRangeItemView rate = row(ranges.findViewById(R.id.content_layout), "Respiratory rate");
        assertEquals(12f, rate.getRiskRange().normal_low, 0.01f);

        // edit: drag the scale of the lower normal limit 12 ticks up
        Screen.tap(rate.findViewById(R.id.set_btn));
        VitalRangeSettingActivity set = Flow.next(ranges, VitalRangeSettingActivity.class);
        View ruler = set.findViewById(R.id.ruler_view);
        assertEquals(View.GONE, set.findViewById(R.id.decimal_ruler_view).getVisibility()); // one scale, the one set up
        Screen.frames(ruler, 1000);
        touch(ruler, MotionEvent.ACTION_DOWN, 200);
        for (int i = 1; i <= 12; i++) {
            Screen.frames(ruler, 16);
            touch(ruler, MotionEvent.ACTION_MOVE, 200 - i * 10);
        }
        Screen.frames(ruler, 500);
        touch(ruler, MotionEvent.ACTION_UP, 80);
        Screen.frames(ruler, 500);
        Screen.tap(set.findViewById(R.id.confirm_image_button));
        Flow.back(set, ranges);
        float low = respiratoryRate("normal_low");
        assertTrue(low > 12f);
        assertEquals(low, rate.getRiskRange().normal_low, 0.01f);

        // the guide, opened from the respiratory-rate chart, shows the new range
        Intent chartIntent = new Intent(ranges, GraphDataListActivity.class).putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", "respiratory_rate");
        GraphDataListActivity chart = Robolectric.buildActivity(GraphDataListActivity.class, chartIntent).setup().get();
        shadowOf(chart).clickMenuItem(R.id.info);
        VitalRangeGuideActivity guide = Flow.next(chart, VitalRangeGuideActivity.class);
        RecyclerView list = guide.findViewById(R.id.data_list);
        Screen.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(low, ((DecimalRulerHeaderView) list.getChildAt(0).findViewById(R.id.header_view1)).getNormalMinValue(), 0.01f);
        Screen.tap(guide.findViewById(R.id.close_btn));
        assertTrue(guide.isFinishing());

        // back to the defaults
        Screen.tap(ranges.findViewById(R.id.restore_default_button));
        Screen.idleUntil(() -> Screen.texts().contains(ranges.getString(R.string.reset_2_default)));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> respiratoryRate("normal_low") == 12f);
        assertEquals(12f, rate.getRiskRange().normal_low, 0.01f);
    }

    @Test
    public void draggedTicksAreSavedExactly() {
        PatientVitalRangeActivity ranges = rangesOfNewAccount("ticks@example.com", "Tina1234");
        VitalRangeItemView rate = row(ranges.findViewById(R.id.content_layout), "Respiratory rate");

        // drag the scale of the lower normal limit slowly 3 ticks (10 px each) up, from 12 to 15, and lift
        Screen.tap(rate.findViewById(R.id.set_btn));
        VitalRangeSettingActivity set = Flow.next(ranges, VitalRangeSettingActivity.class);
        View ruler = set.findViewById(R.id.ruler_view);
        Screen.frames(ruler, 1000);
        touch(ruler, MotionEvent.ACTION_DOWN, 200);
        for (int i = 1; i <= 3; i++) {
            Screen.frames(ruler, 500);
            touch(ruler, MotionEvent.ACTION_MOVE, 200 - i * 10);
        }
        touch(ruler, MotionEvent.ACTION_UP, 170);
        Screen.frames(ruler, 500);
        Screen.tap(set.findViewById(R.id.confirm_image_button));
        Flow.back(set, ranges);
        assertEquals(15f, respiratoryRate("ticks@example.com", "normal_low"), 0.01f);
    }
}
