package com.eltetra.archerfish.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.common.APIConstants;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    private static SplashActivity splash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.eltetra.archerfish");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screen.idleUntil(() -> splash.findViewById(R.id.login_button).isShown());
        return splash;
    }

    @Test
    public void regionChosenAtStartRepointsTheEndpoints() {
        // Without the setting the region's own hosts are the target; the stand-in is restored after.
        String server = System.clearProperty("archerfish.server");
        try {
            SplashActivity splash = splash();
            assertEquals("https://api.us.clinicapp.example/v1/patient/auth", APIConstants.LOGIN);
            ((Spinner) splash.findViewById(R.id.spinner_countries)).setSelection(4);
            Screen.idleUntil(() -> "hk".equals(ChronicApplication.getInstance().getCurrentRegion()));
            assertEquals("https://api.hk.clinicapp.example/v1/patient/auth", APIConstants.LOGIN);
            assertEquals("https://file.hk.clinicapp.example/", APIConstants.FILE_BASE_URL);

            // the XMPP service is told the same region
            ChronicApplication.getInstance().startXmppService();
            java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
            Intent xmpp = started.get(started.size() - 1);
            assertEquals(com.eltetra.apprtc.XmppService.class.getName(), xmpp.getComponent().getClassName());
            assertEquals("hk", xmpp.getStringExtra("current_region"));

            // the choice is kept: the next start shows it and builds the same hosts
            assertEquals(4, ((Spinner) splash().findViewById(R.id.spinner_countries)).getSelectedItemPosition());
            assertEquals("https://api.hk.clinicapp.example/v1/patient/auth", APIConstants.LOGIN);
        } finally {
            System.setProperty("archerfish.server", server);
            ChronicApplication.getInstance().reInitializeEndpoints();
        }
        assertEquals(server + "/v1/patient/auth", APIConstants.LOGIN);
    }
}
