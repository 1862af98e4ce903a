package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.settings.SettingsActivity;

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
        qr.performClick();
        Screen.idleUntil(() -> Screen.texts().contains("Share"));
        ImageView image = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.dialog_image) != null) image = root.findViewById(R.id.dialog_image);
        }
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);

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
}
