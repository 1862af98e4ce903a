package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.core.data.local.datasource.NotificationLocalDataSourceImpl;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.settings.FontSettingActivity;
import com.eltetra.archerfish.ui.settings.MessageSettingActivity;
import com.eltetra.archerfish.ui.settings.PreferencesActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.eltetra.archerfish.ui.settings.SortVitalItemActivity;
import com.eltetra.archerfish.ui.settings.VitalUnitActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private static PreferencesActivity preferences(SettingsActivity settings) {
        settings.findViewById(R.id.my_setting_layout).performClick();
        return Flow.next(settings, PreferencesActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Flow.next(from, screen);
    }

    @Test
    public void unitsAndVitalOrderAreSavedToTheProfile() {
        Flow.newAccount("prefs.units@example.com", "Carl1234");
        PreferencesActivity prefs = preferences(Flow.settings(LoggedIn.as("prefs.units@example.com", "Carl1234")));

        VitalUnitActivity units = open(prefs, R.id.unit_layout, VitalUnitActivity.class);
        assertEquals(R.id.cm_rb, ((RadioGroup) units.findViewById(R.id.height_rg)).getCheckedRadioButtonId());
        ((RadioGroup) units.findViewById(R.id.height_rg)).check(R.id.ftin_rb);
        ((RadioGroup) units.findViewById(R.id.weight_rg)).check(R.id.lbs_rb);
        shadowOf(units).clickMenuItem(R.id.done);
        Screen.idleUntil(units::isFinishing);
        JsonObject unit = Flow.user("prefs.units@example.com").getAsJsonObject("unit");
        assertEquals(units.getString(R.string.unit_lbs), unit.get("weight").getAsString());
        units = open(prefs, R.id.unit_layout, VitalUnitActivity.class);
        assertEquals(R.id.ftin_rb, ((RadioGroup) units.findViewById(R.id.height_rg)).getCheckedRadioButtonId());
        assertEquals(R.id.lbs_rb, ((RadioGroup) units.findViewById(R.id.weight_rg)).getCheckedRadioButtonId());

        // vital order: the first preferred vital goes to "others"
        SortVitalItemActivity order = open(prefs, R.id.set_vital_layout, SortVitalItemActivity.class);
        ListView preferred = order.findViewById(R.id.preferred_drag_list_view);
        String moved = ((TextView) preferred.getChildAt(0).findViewById(R.id.left_text_view)).getText().toString();
        int count = preferred.getCount();
        preferred.getChildAt(0).findViewById(R.id.right_image_view).performClick();
        shadowOf(order).clickMenuItem(R.id.add);
        Screen.idleUntil(order::isFinishing);
        JsonObject sort = Flow.user("prefs.units@example.com").getAsJsonObject("app_config")
                .getAsJsonObject("data").getAsJsonObject("vital_item_sort");
        assertEquals(count - 1, sort.getAsJsonArray("preferred").size());
        assertEquals(1, sort.getAsJsonArray("others").size());
        order = open(prefs, R.id.set_vital_layout, SortVitalItemActivity.class);
        assertEquals(count - 1, ((ListView) order.findViewById(R.id.preferred_drag_list_view)).getCount());
        ListView others = order.findViewById(R.id.other_list_view);
        assertEquals(moved, ((TextView) others.getChildAt(0).findViewById(R.id.left_text_view)).getText().toString());
    }

    @Test
    public void audioCacheNotificationsAndFontSize() throws Exception {
        SettingsActivity settings = Flow.settings(LoggedIn.as("alice@example.com", "Alice123"));
        File cached = new File(settings.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        PreferencesActivity prefs = preferences(settings);
        TextView audio = prefs.findViewById(R.id.audio_play_style_tv);
        assertEquals("Speaker", audio.getHint().toString());
        Screen.idleUntil(() -> !"0B".equals(((TextView) prefs.findViewById(R.id.cache_file_size)).getText().toString())
                && ((TextView) prefs.findViewById(R.id.cache_file_size)).getText().length() > 0);

        // audio output: the choice is kept and shown again
        prefs.findViewById(R.id.audio_file_play_layout).performClick();
        Screen.idleUntil(() -> Screen.texts().contains("Earpiece"));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("Earpiece", audio.getHint().toString());
        assertEquals("Earpiece", ((TextView) preferences(settings).findViewById(R.id.audio_play_style_tv)).getHint().toString());

        // cache clearing
        prefs.findViewById(R.id.clear_cache_layout).performClick();
        Screen.idleUntil(() -> "0B".equals(((TextView) prefs.findViewById(R.id.cache_file_size)).getText().toString()));
        assertFalse(cached.exists());

        // notification switches, read back the way NotificationRepository reads them
        NotificationLocalDataSourceImpl stored = new NotificationLocalDataSourceImpl(prefs);
        MessageSettingActivity messages = open(prefs, R.id.message_tip_layout, MessageSettingActivity.class);
        SwitchCompat allow = messages.findViewById(R.id.new_notification_switch);
        assertFalse(allow.isChecked());
        assertFalse(messages.findViewById(R.id.detail_layout).isShown());
        allow.performClick();
        assertTrue(stored.getAllowNotifications() && stored.getAllowSound() && stored.getAllowVibration());
        messages.findViewById(R.id.vibrate_switch).performClick();
        assertFalse(stored.getAllowVibration());
        messages = open(prefs, R.id.message_tip_layout, MessageSettingActivity.class);
        assertTrue(((SwitchCompat) messages.findViewById(R.id.sound_switch)).isChecked());
        assertFalse(((SwitchCompat) messages.findViewById(R.id.vibrate_switch)).isChecked());

        // font size: the largest step, then back to Home, which restarts with the new scale
        FontSettingActivity font = open(prefs, R.id.font_size_layout, FontSettingActivity.class);
        View bar = font.findViewById(R.id.font_seek_bar);
        float x = bar.getWidth() - 1;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        font.onBackPressed();
        Intent home = shadowOf(font).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fontChange", false));
        preferences(settings);
        assertEquals(1.2f, prefs.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void notificationsTurnedOffAndOnAgainKeepSoundAndVibrate() {
        PreferencesActivity prefs = preferences(Flow.settings(LoggedIn.as("alice@example.com", "Alice123")));
        NotificationLocalDataSourceImpl stored = new NotificationLocalDataSourceImpl(prefs);
        MessageSettingActivity messages = open(prefs, R.id.message_tip_layout, MessageSettingActivity.class);
        SwitchCompat allow = messages.findViewById(R.id.new_notification_switch);
        allow.performClick();
        allow.performClick();
        allow.performClick(); // on, off and on again on the same screen
        assertTrue(((SwitchCompat) messages.findViewById(R.id.sound_switch)).isChecked());
        assertTrue(((SwitchCompat) messages.findViewById(R.id.vibrate_switch)).isChecked());
        assertTrue(stored.getAllowNotifications() && stored.getAllowSound() && stored.getAllowVibration());
    }
}
