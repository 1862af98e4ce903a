package com.eltetra.archerfish.visit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.visit.followup.FollowUpCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraProbeTest {
    @Test
    public void probe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = Robolectric.buildActivity(FollowUpCameraActivity.class,
                FollowUpCameraActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/x.jpg")).setup().get();
        for (int i = 0; i < 20; i++) { Screen.idleUntil(() -> true); Thread.sleep(100); }
        System.out.println("PROBE created");
        a.findViewById(R.id.capture_button).performClick();
        for (int i = 0; i < 20; i++) { Screen.idleUntil(() -> true); Thread.sleep(100); }
        System.out.println("PROBE clicked " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
