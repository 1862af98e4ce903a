package com.eltetra.archerfish.ble;

import static com.eltetra.archerfish.ble.FakeDevice.NOTIFY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltetra.apprtc.CallActivity;
import com.eltetra.apprtc.RtcDelegate;
import com.eltetra.apprtc.jingle_extentions.JingleCallExt;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.model.RtcCallParams;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.service.BLEHandlerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stethoscope (DGM_DES) in a call's stethoscope mode: the call screen scans for it, the device connects and its
 * FLAC chunks go to the call screen's decoder. The FLAC library can't load here, so nothing is decoded: the test
 * sees the chunks as the app broadcasts them to the call screen, and what the call tells the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDeviceTest {
    static final String A000 = "0000a000-0000-1000-8000-00805f9b34fb", A001 = "0000a001-0000-1000-8000-00805f9b34fb";
    ActivityController<CallActivity> call;
    final List<byte[]> audio = new ArrayList<>();
    final BroadcastReceiver toCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            byte[] b = i.getByteArrayExtra("com.eltetra.bluetoothaudio.blegatt.EXTRA_AUDIO_DATA");
            if (b != null) audio.add(b);
        }
    };

    @After
    public void endCall() {
        if (call != null) call.pause().stop().destroy();
        CallActivity.rtcDelegate = null;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(toCall);
        FakeDevice.stopBleService();
        // the scan stays limited to the stethoscope until the app's own restart 3 s after the call screen finishes
        ReflectionHelpers.setStaticField(BLEHandlerService.class, "specificDeviceName", "");
    }

    @Test
    public void stethoscopeModeFindsTheDeviceAndTakesItsAudio() throws Exception {
        FakeDevice.radioOn();
        List<String> toPeer = new ArrayList<>();
        CallActivity.rtcDelegate = (RtcDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RtcDelegate.class},
                (p, m, args) -> {
                    if (m.getName().startsWith("sendStethoscope") || m.getName().startsWith("onBleAudio"))
                        toPeer.add(m.getName() + (args == null || args[0] instanceof byte[] ? "" : Arrays.toString(args)));
                    return m.getReturnType() == boolean.class ? false : null;
                });
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(toCall, new IntentFilter("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE"));

        // a video call back from its floating window with the doctor's stethoscope request pending
        RtcCallParams params = new RtcCallParams("", JingleCallExt.CallType.StartVideocall, JidCreate.entityFullFrom("1001@example.com/desk"),
                false, "s1", "", "male", "Dr. Lee", null, false, true, true, MyJingle.Mode.stethoscope);
        call = Robolectric.buildActivity(CallActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("rtc_call_params", params)).setup();
        assertTrue(Screen.texts().contains("Stethoscope mode"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAcceptTV).performClick();
        assertTrue(Screen.texts().contains("Searching…"));

        FakeDevice.startBleService();
        FakeDevice stethoscope = new FakeDevice("DGM_DES", "00:00:00:00:0A:01").service(A000, A001, NOTIFY);
        stethoscope.advertise(-1);
        FakeDevice.run(1000);
        assertTrue(Screen.texts().contains("Connected"));
        assertTrue(Screen.texts().contains("DGM_DES"));

        stethoscope.send(A001, 0x66, 0x4C, 0x61, 0x43);
        stethoscope.send(A001, 0xFF, 0xF8, 0x69, 0x08);
        Screen.idleUntil(() -> audio.size() == 2);
        assertArrayEquals(new byte[]{0x66, 0x4C, 0x61, 0x43}, audio.get(0));

        stethoscope.leave();
        assertEquals(Arrays.asList("sendStethoscopeStatus[connected, DGM_DES]", "onBleAudioConnected",
                "sendStethoscopeStatus[disconnected, null]", "onBleAudioDisconnected", "sendStethoscopeStatus[searching, null]"), toPeer);
        assertTrue(Screen.texts().contains("Searching…"));
    }
}
