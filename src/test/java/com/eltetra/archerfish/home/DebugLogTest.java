package com.eltetra.archerfish.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.DebugLoggingActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/** The debug log viewer, opened from the Home menu, shows the lines common/Logger posts. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void homeMenuOpensLogThatShowsFiltersAndPauses() {
        Jobs.countJobs();
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");
        Jobs.jobsDone();
        home.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.debug, 0);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(DebugLoggingActivity.class.getName(), i.getComponent().getClassName());
        DebugLoggingActivity log = Robolectric.buildActivity(DebugLoggingActivity.class, i).setup().get();
        RecyclerView list = log.findViewById(R.id.recyclerView);
        TextView status = log.findViewById(R.id.filterStatusText);

        // the sync alarm's job calls the server; the authenticated client logs each call, and the viewer lists it
        ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
        alarms.fireAlarm(HomeShellTest.syncAlarm(alarms));
        HomeShellTest.until(() -> Screen.texts().contains("doctorgram_OkHttpExtWithAuth"));
        Jobs.jobsDone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int shown = list.getAdapter().getItemCount();
        assertTrue(shown > 0);
        assertTrue(status.getText().toString().startsWith("▶ " + shown + " of " + shown + " items"));

        // a text no line holds hides every line; clearing it brings them back
        log.<EditText>findViewById(R.id.filterEditText).setText("no line says this");
        assertTrue(status.getText().toString().startsWith("▶ 0 of " + shown + " items"));
        log.findViewById(R.id.clearFilterButton).performClick();
        assertEquals(shown, list.getAdapter().getItemCount());

        // paused: new lines wait as pending and show only on resume
        log.findViewById(R.id.pauseButton).performClick();
        alarms.fireAlarm(HomeShellTest.syncAlarm(alarms));
        Screen.idleUntil(() -> status.getText().toString().startsWith("⏸") && status.getText().toString().contains("pending"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, list.getAdapter().getItemCount());
        log.findViewById(R.id.pauseButton).performClick();
        assertTrue(list.getAdapter().getItemCount() > shown);
    }
}
