package com.eltetra.archerfish.login;

import static com.eltetra.archerfish.login.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Log out from Settings, and the forced logout when the server no longer knows the session (error 100000). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final ChronicApplication app = ChronicApplication.getInstance();

    @Test
    public void logoutFromSettingsEndsTheSessionAndReturnsToSplash() {
        HomeActivity home = LoggedIn.as("alice@example.com", "Alice123");
        String token = app.getAppToken();
        Screen.idleUntil(() -> !ChronicApplication.isSyncing);
        home.findViewById(R.id.app_menu_btn).performClick();
        SettingsActivity settings = next(home, SettingsActivity.class);
        settings.findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(settings, SplashActivity.class);

        assertFalse(Backend.get().table("token").has(token));
        assertEquals("", app.getAppToken());
        assertNull(ProfileHelper.getProfile());
    }

    @Test
    public void unknownSessionForcesLogout() {
        Intent homeIntent = LoggedIn.homeIntent("alice@example.com", "Alice123");
        Backend.get().table("token").remove(app.getAppToken()); // the server ends the session
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        next(home, SplashActivity.class);
        assertEquals("", app.getAppToken());
        assertNull(ProfileHelper.getProfile());
        assertEquals(0, MessageSource.getInstance().getUnreadMessageCount());
    }
}
