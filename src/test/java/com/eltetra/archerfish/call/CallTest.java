package com.eltetra.archerfish.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.eltetra.apprtc.CallActivity;
import com.eltetra.apprtc.CallTransitionActivity;
import com.eltetra.apprtc.RtcService;
import com.eltetra.apprtc.VideoConstants;
import com.eltetra.apprtc.XmppService;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;
import com.eltetra.apprtc.jingle_extentions.MyJingleManager;
import com.eltetra.apprtc.jingle_extentions.MyJingleUtil;
import com.eltetra.apprtc.model.RtcCallParams;
import com.eltetra.apprtc.monitor.AppStateMonitor;
import com.eltetra.apprtc.presentation.CallCoordinator;
import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.service.MyFirebaseMessagingService;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jingle.element.JingleContent;
import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.jivesoftware.smackx.jingle.element.UnknownJingleContentDescription;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.webrtc.IceCandidate;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A call from Dr. Lee's desk client (a plain Smack client) reaches Alice's phone as a message and runs over Jingle. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    static final String OFFER = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0 1\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 98\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:98 VP9/90000\r\n";

    final Application app = RuntimeEnvironment.getApplication();
    final String sid = "call-" + System.nanoTime();
    final List<MyJingle> seen = new CopyOnWriteArrayList<>();
    final List<ActivityController<?>> screens = new ArrayList<>();
    ServiceController<XmppService> xmpp;
    ServiceController<RtcService> rtc;
    XMPPTCPConnection peer;
    MyJingleUtil desk;
    EntityFullJid phone;

    static Object field(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field f = CallCoordinator.class.getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) f.set(owner, value);
        return f.get(owner);
    }

    /** Alice is logged in, Home is on screen, and the desk client listens for the call's Jingle. */
    @Before
    public void aliceAndDesk() throws Exception {
        // one process for the whole suite: what androidx-startup and the call coordinator hold is made anew, as at a process start
        Field startup = AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.eltetra.archerfish.androidx-startup");
        kotlinx.coroutines.JobKt.cancelChildren(((kotlinx.coroutines.CoroutineScope) field(CallCoordinator.INSTANCE, "scope", null)).getCoroutineContext(), null);
        ((List<?>) field(CallCoordinator.INSTANCE, "pendingCalls", null)).clear();
        field(CallCoordinator.INSTANCE, "initialized", false);
        CallCoordinator.INSTANCE.initialize(app);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.call_ring),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK}) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(camera).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.2f});
            shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(String.valueOf(facing), camera);
        }

        Intent home = LoggedIn.homeIntent("alice@example.com", "Alice123");
        xmpp = LoggedIn.xmpp();
        screens.add(Robolectric.buildActivity(HomeActivity.class, home).setup());
        Screen.idleUntil(AppStateMonitor.INSTANCE::isAppInForeground);

        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("1001", "xmpp1001").setXmppDomain("medchat.example").setResource("desk")
                .setHostAddress(InetAddress.getLoopbackAddress()).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        peer.connect().login();
        phone = JidCreate.entityFullFrom("1003@medchat.example/" + VideoConstants.XMPP_RESOURCE);
        MyJingleManager jingle = new MyJingleManager(peer);
        jingle.registerJingleSessionHandler(phone, sid, j -> {
            seen.add(j);
            return IQ.createResultIQ(j);
        });
        desk = jingle.getJingleUtil();
    }

    @After
    public void hangUpEverything() {
        if (rtc != null) rtc.destroy();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        if (xmpp != null) xmpp.destroy();
        if (peer != null) peer.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the process goes to the background
    }

    /** The care team's server stores the call for Alice and pushes. */
    void deskCalls(String callType) throws Exception {
        HttpResponse<String> auth = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/patient/auth"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"dr.lee@example.com\",\"password\":\"Doctor123\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
        String token = com.google.gson.JsonParser.parseString(auth.body()).getAsJsonObject().get("token").getAsString();
        HttpResponse<String> sent = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/message"))
                .header("Authorization", token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"type\":\"CALL\",\"group_id\":0,\"to\":[\"1003\"],\"content\":{\"action\":\"prepare\","
                        + "\"call_type\":\"" + callType + "\",\"initiator_id\":\"1001\",\"initiator_resource\":\"desk\",\"responder_id\":\"1003\","
                        + "\"session_id\":\"" + sid + "\",\"version\":1,\"visit_id\":0}}")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(sent.body(), 200, sent.statusCode());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm.example").addData("loc-key", "CALL_PREPARE_" + callType.toUpperCase()).build());
    }

    /** The next started activity/service of this type (of this call, for the call screens), skipping the others. */
    Intent next(Class<?> type, boolean service) {
        Intent[] found = new Intent[1];
        Screen.idleUntil(() -> {
            for (Intent i; (i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity()) != null; ) {
                RtcCallParams call = i.getParcelableExtra("rtc_call_params");
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())
                        && (call == null || sid.equals(call.getSessionId()))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The incoming call as Alice's phone shows it: transition screen, call screen, call service. */
    CallActivity ringing(String callType) throws Exception {
        deskCalls(callType);
        screens.add(Robolectric.buildActivity(CallTransitionActivity.class, next(CallTransitionActivity.class, false)).setup());
        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, next(CallActivity.class, false)).setup();
        screens.add(call);
        rtc = Robolectric.buildService(RtcService.class, next(RtcService.class, true)).create().startCommand(0, 1);
        Screen.idleUntil(() -> Screen.texts().contains("Dr. Ann Lee"));
        return call.get();
    }

    MyJingle got(MyJingleAction action) {
        Screen.idleUntil(() -> seen.stream().anyMatch(j -> j.getAction() == action));
        return seen.stream().filter(j -> j.getAction() == action).findFirst().get();
    }

    @Test
    public void videoCallIsAnsweredMutedSwitchedAndHungUp() throws Exception {
        CallActivity call = ringing("video");
        assertTrue(Screen.texts().toString(), Screen.texts().contains(call.getString(R.string.invite_video)));

        Screen.tap(call.findViewById(R.id.accept_btn)); // a finger on it
        assertTrue(Screen.texts().contains(call.getString(R.string.connecting)));
        got(MyJingleAction.call_responder_ready);
        desk.sendInitiatorReady(phone, sid, true, 450, 800, 0, 0, 0, 0);
        desk.sendSessionInitiate(phone, sid, JingleContent.Creator.initiator, "offer", JingleContent.Senders.none,
                new UnknownJingleContentDescription(StandardExtensionElement.builder("description", "urn:xmpp:jingle:apps:sdp").setText(OFFER).build()), null);
        String answer = ((UnknownJingleContentDescription) ((JingleContent) got(MyJingleAction.session_accept).getContents().get(0))
                .getDescription()).getStandardExtensionElement().getText();
        assertTrue(answer, answer.contains("m=audio") && answer.contains("m=video"));
        got(MyJingleAction.transport_info); // the phone's own candidate
        desk.sendIceCandidate(phone, sid, new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"));
        Screen.idleUntil(() -> Screen.texts().stream().anyMatch(t -> t.matches("00:0\\d"))); // connected: the call's clock runs

        CheckedTextView mute = call.findViewById(R.id.mute_btn);
        Screen.tap(mute);
        assertTrue(mute.isChecked());
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
        CheckedTextView camera = call.findViewById(R.id.switch_btn);
        Screen.tap(camera);
        assertTrue(camera.isChecked());

        Screen.tap(call.findViewById(R.id.stop_all_btn));
        assertEquals(JingleReason.Reason.success, got(MyJingleAction.session_terminate).getReason().asEnum());
        assertEquals(call.getString(R.string.call_end), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void headsetPluggedInWhileRingingLeavesTheCallToAnswer() throws Exception {
        CallActivity call = ringing("audio");
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();

        Screen.tap(call.findViewById(R.id.accept_btn));
        assertTrue(Screen.texts().contains(call.getString(R.string.connecting)));
        got(MyJingleAction.call_responder_ready);
    }

    @Test
    public void hangUpWithAnIndentedReasonEndsTheCall() throws Exception {
        CallActivity call = ringing("video");
        IQ hangUp = new IQ(MyJingle.ELEMENT, MyJingle.NAMESPACE) {
            @Override
            protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                xml.attribute("action", "session-terminate").attribute("sid", sid).rightAngleBracket();
                xml.append("\n  <reason>\n    <cancel/>\n  </reason>\n");
                return xml;
            }
        };
        hangUp.setType(IQ.Type.set);
        hangUp.setTo(phone);
        peer.sendStanza(hangUp);

        Screen.idleUntil(call::isFinishing);
        assertEquals(call.getString(R.string.call_cancel_otherside), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declinedVoiceCallEndsOnBothSides() throws Exception {
        CallActivity call = ringing("audio");
        assertTrue(Screen.texts().toString(), Screen.texts().contains(call.getString(R.string.invite_audio)));

        Screen.tap(call.findViewById(R.id.reject_btn));
        assertEquals(JingleReason.Reason.decline, got(MyJingleAction.session_terminate).getReason().asEnum());
        assertEquals(call.getString(R.string.call_decline), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        assertTrue(shadowOf(rtc.get()).isStoppedBySelf());
    }
}
