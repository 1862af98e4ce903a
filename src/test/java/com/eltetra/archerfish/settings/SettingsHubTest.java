package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void settingsShowsProfileQrCodeAndTestMode() {
        SettingsActivity settings = Flow.settings(LoggedIn.as("alice@example.com", "Alice123"));
        System.out.println("SCREEN " + Screen.texts());
        assertTrue(Screen.texts().contains("Alice Brown"));
        Screen.idleUntil(() -> settings.findViewById(R.id.qrcode).hasOnClickListeners());
        settings.findViewById(R.id.qrcode).performClick();
        Screen.idleUntil(() -> Screen.texts().size() > 0);
        System.out.println("SCREEN " + Screen.texts());
    }
}
