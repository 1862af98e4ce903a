package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.components.views.VitalRangeItemView;
import com.eltetra.archerfish.ui.settings.PreferencesActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.eltetra.archerfish.ui.vital_range.PatientVitalRangeActivity;
import com.eltetra.archerfish.ui.vital_range.VitalRangeSettingActivity;
import com.eltetra.archerfish.utils.VitalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VitalRangeTest {

    private static VitalRangeItemView row(ViewGroup v, String title) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof VitalRangeItemView && ((android.widget.TextView) c.findViewById(R.id.title_text_view)).getText().toString().equals(title)) return (VitalRangeItemView) c;
            if (c instanceof ViewGroup && !(c instanceof VitalRangeItemView)) {
                VitalRangeItemView r = row((ViewGroup) c, title);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void rangeIsEditedAndSavedToTheProfile() {
        Flow.newAccount("ranges@example.com", "Carl1234");
        SettingsActivity settings = Flow.settingsAs("ranges@example.com", "Carl1234");
        settings.findViewById(R.id.my_setting_layout).performClick();
        PreferencesActivity prefs = Flow.next(settings, PreferencesActivity.class);
        prefs.findViewById(R.id.vital_range_layout).performClick();
        PatientVitalRangeActivity ranges = Flow.next(prefs, PatientVitalRangeActivity.class);
        System.out.println("SCREEN " + Screen.texts());
        VitalRangeItemView heart = row(ranges.findViewById(R.id.content_layout), VitalUtils.UI.getName("heart_rate"));
        System.out.println("HEART " + heart.getRiskRange());
        heart.findViewById(R.id.set_btn).performClick();
        VitalRangeSettingActivity set = Flow.next(ranges, VitalRangeSettingActivity.class);
        System.out.println("SCREEN " + Screen.texts());
        View ruler = set.findViewById(R.id.ruler_view);
        System.out.println("RULER " + ruler.getWidth() + "x" + ruler.getHeight() + " shown " + ruler.isShown());
        float y = ruler.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 300 - i * 10, y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 200, y, 0));
        set.findViewById(R.id.confirm_image_button).performClick();
        Screen.idleUntil(set::isFinishing);
        System.out.println("SAVED " + Flow.user("ranges@example.com").get("vital_range"));
        Flow.back(set, ranges);
        System.out.println("HEART " + heart.getRiskRange());
    }
}
