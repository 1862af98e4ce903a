package com.eltetra.archerfish.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.components.views.BarChartView;
import com.eltetra.archerfish.ui.home.BarChartsPagerFragment;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.overview.GuideActivity;
import com.eltetra.archerfish.ui.overview.PieChartDataListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The overview tab's weekly charts, the breakdown behind a bar, the guide. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    @Test
    public void weeklyChartBarOpensBreakdownAndHelpOpensGuide() {
        Server.newMember("home.overview@example.com", "Overview1", "HEART2");
        double now = System.currentTimeMillis() / 1000.0;
        // two readings today from another device of the patient
        Server.call("POST", "vitals", Server.token("home.overview@example.com", "Overview1"),
                "[" + bp("ov-1", now - 60, 176, 104) + "," + bp("ov-2", now - 30, 118, 76) + "]");
        HomeActivity home = LoggedIn.as("home.overview@example.com", "Overview1");

        // the "all" chart's current week, its last bar today (tapped until its week has loaded)
        HomeShellTest.until(() -> chart(home, "all") != null && chart(home, "all").getWidth() > 0
                && Screen.texts().stream().anyMatch(t -> t.startsWith("118/76")));
        BarChartView chart = chart(home, "all");
        HomeShellTest.until(() -> {
            tap(chart, chart.getWidth() * (0.1f + 6.5f * 0.8f / 7), chart.getHeight() * 0.6f);
            return TasksTest.started(home) != null;
        });
        PieChartDataListActivity pie = TasksTest.next(home, PieChartDataListActivity.class);
        TextView readings = pie.findViewById(R.id.all_readings_tv);
        Screen.idleUntil(() -> "2".equals(readings.getText().toString()));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.startsWith("176/104")));
        Screen.tap(pie.findViewById(R.id.month_btn));
        assertEquals("2", readings.getText().toString());

        Screen.tap(home.findViewById(R.id.help_tip_img));
        GuideActivity guide = TasksTest.next(home, GuideActivity.class);
        assertEquals(2, guide.<ViewPager>findViewById(R.id.view_pager).getAdapter().getCount());
        Screen.tap(guide.findViewById(R.id.close_btn));
        assertTrue(guide.isFinishing());
    }

    /** A reading in mmHg, stored (as the app stores it) in kPa. */
    private static String bp(String uuid, double time, int sys, int dia) {
        return "{\"type\":\"blood_pressure\",\"version\":1,\"uuid\":\"" + uuid + "\",\"measure_time\":" + time
                + ",\"data\":{\"systolic\":" + sys / 7.50062 + ",\"diastolic\":" + dia / 7.50062 + ",\"source\":\"manual\"}}";
    }

    /** The vital's chart of the week ending today (the last page of its pager). */
    private static BarChartView chart(HomeActivity home, String vital) {
        Fragment overview = home.getSupportFragmentManager().findFragmentByTag("home");
        for (Fragment f : overview.getChildFragmentManager().getFragments()) {
            if (!vital.equals(f.getArguments().getString(BarChartsPagerFragment.KEY_VITAL_TYPE))) continue;
            for (Fragment week : f.getChildFragmentManager().getFragments()) {
                if (week.getArguments().getInt("current_tag") == 4 && week.getView() != null) {
                    return week.getView().findViewById(R.id.bar_chart);
                }
            }
        }
        return null;
    }

    /** A finger's tap at (x, y) of the view, scrolled into the window. */
    private static void tap(View v, float x, float y) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }
}
