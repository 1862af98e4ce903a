package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void settingsShowsProfileQrCodeServerStatusAndTestMode() {
        SettingsActivity settings = Flow.settings(LoggedIn.as("alice@example.com", "Alice123"));
        assertTrue(Screen.texts().contains("Alice Brown"));

        // my QR code: made once the avatar load settles, shown in its dialog
        View qr = settings.findViewById(R.id.qrcode);
        Screen.idleUntil(qr::hasOnClickListeners);
        Screen.tap(qr);
        Screen.idleUntil(() -> Screen.texts().contains("Share"));
        ImageView image = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.dialog_image) != null) image = root.findViewById(R.id.dialog_image);
        }
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);

        // Download: the picture goes to the phone's pictures (the gallery is the host's: its first new row), and the
        // screen says so
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        shadowOf(settings.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        ShadowToast.reset();
        Flow.onScreen(R.id.download_button).performClick();
        assertEquals("QR code saved to Pictures", ShadowToast.getTextOfLatestToast());
        assertTrue(BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()).getWidth() > 0);
        // Share: a chooser offers the picture through the app's FileProvider
        Screen.tap(qr);
        Flow.onScreen(R.id.share_button).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.eltetra.archerfish.fileProvider", shared.getAuthority());
        assertTrue(BitmapFactory.decodeFile(settings.getCacheDir() + "/" + shared.getLastPathSegment()).getWidth() > 0);

        // the server-status check: success only when the stand-in answers the MD5 challenge
        AtomicReference<String> status = new AtomicReference<>();
        HttpManager.getInstance().getServerStatus(new IResponse<String>() {
            @Override
            public void onSuccess(String value) {
                status.set(value);
            }

            @Override
            public void onError(ResponseError error) {
                status.set("error");
            }
        });
        Screen.idleUntil(() -> status.get() != null);
        assertTrue(status.get(), status.get().contains("sa_rs"));

        // the hidden test mode: the 11th tap on the version badge turns it on
        ChronicApplication.TEST_MODE = 0;
        ShadowToast.reset();
        for (int i = 0; i < 10; i++) settings.findViewById(R.id.test).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        settings.findViewById(R.id.test).performClick();
        assertEquals("TEST MODE ENABLED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensBeforeItsGroupIsStoredAndHintsAtAFinishedDownload() {
        android.app.Activity home = LoggedIn.as("alice@example.com", "Alice123");
        // the profile names a group that the local store does not hold yet
        ChronicApplication.getInstance().getDaoSession().getGroup4DbModelDao().deleteByKey(ProfileHelper.getProfile().group_id);
        SettingsActivity settings = Flow.settings(home);
        assertTrue(Screen.texts().contains("Alice Brown"));

        // the app update download finishes while the screen is open
        settings.getSharedPreferences("archerfish", android.content.Context.MODE_PRIVATE).edit().putLong("last_download_id", 42).commit();
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        Screen.idleUntil(() -> "Click to install new version".equals(String.valueOf(
                ((android.widget.TextView) settings.findViewById(R.id.version_tip_tv)).getHint())));
    }

    @Test
    public void settingsShowsAnUpgradeMessageAndTheServiceState() {
        JsonObject config = Backend.get().table("config");
        try {
            config.addProperty("min_client_version", "9.0.0");
            Flow.settings(LoggedIn.as("alice@example.com", "Alice123"));
            Screen.idleUntil(() -> Screen.texts().contains("Version 9.0.0 or later is needed"));

            config.addProperty("min_client_version", "1.0.0");
            config.addProperty("srv_stat", 1);
            JsonObject state = new JsonObject();
            state.addProperty("type", "SRV_MAINTENANCE");
            state.addProperty("end", 1893499200); // 2030-01-01 12:00 UTC
            config.add("srv_stat_msg", state);
            // Settings opened again
            org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup();
            Screen.idleUntil(() -> Screen.texts().stream().anyMatch(t -> t.startsWith(
                    "The service is under maintenance until 2030-01-01 ")));
        } finally {
            config.addProperty("min_client_version", "1.0.0");
            config.addProperty("srv_stat", 0);
            config.remove("srv_stat_msg");
        }
    }
}
