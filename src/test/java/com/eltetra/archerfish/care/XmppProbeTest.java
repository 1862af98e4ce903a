package com.eltetra.archerfish.care;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltetra.apprtc.XmppService;
import com.eltetra.apprtc.data.repository.XmppStateRepository;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmppProbeTest {
    @Test
    public void probe() {
        LoggedIn.homeIntent("alice@example.com", "Alice123");
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("SERVICE " + s);
            if (s.getComponent().getClassName().equals(XmppService.class.getName())) break;
        }
        Robolectric.buildService(XmppService.class, s).create().startCommand(0, 1);
        Screen.idleUntil(() -> XmppStateRepository.INSTANCE.isLoggedIn());
        System.out.println("LOGGED IN " + XmppService.getInstance().getConnection().getUser());
    }
}
