package com.eltetra.archerfish.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.eltetra.apprtc.CallActivity;
import com.eltetra.apprtc.CallTransitionActivity;
import com.eltetra.apprtc.RtcService;
import com.eltetra.apprtc.VideoConstants;
import com.eltetra.apprtc.XmppService;
import com.eltetra.apprtc.data.repository.XmppStateRepository;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;
import com.eltetra.apprtc.jingle_extentions.MyJingleManager;
import com.eltetra.apprtc.jingle_extentions.MyJingleUtil;
import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.GroupContactSource;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.webrtc.IceCandidate;

import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J22: a voice call from the care team arrives as a message, rings, is answered, muted and hung up over Jingle. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    static final String SID = "call-sid-1";
    static final String OFFER = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=rtpmap:111 opus/48000/2\r\n";

    static String api(String method, String path, String token, String json) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/" + path)).header("Content-Type", "application/json")
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) b.header("Authorization", token);
        HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(r.body(), 200, r.statusCode());
        return r.body();
    }

    static String token(String email, String password) throws Exception {
        return com.google.gson.JsonParser.parseString(api("POST", "patient/auth", null,
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")).getAsJsonObject().get("token").getAsString();
    }

    /** The care team's server tells 1004 something, then pushes. */
    static void staffSends(String type, String content) throws Exception {
        api("POST", "message", token("dr.lee@example.com", "Doctor123"),
                "{\"type\":\"" + type + "\",\"group_id\":0,\"to\":[\"1004\"],\"content\":" + content + "}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm.example").addData("loc-key", "CG_CHAT_NEW").build());
    }

    static Intent next(Class<?> type, boolean service) {
        Application app = RuntimeEnvironment.getApplication();
        Screen.idleUntil(() -> {
            Intent i = service ? shadowOf(app).peekNextStartedService() : shadowOf(app).peekNextStartedActivity();
            boolean match = i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
            if (i != null && !match) {
                if (service) shadowOf(app).getNextStartedService(); else shadowOf(app).getNextStartedActivity();
            }
            return match;
        });
        return service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
    }

    static boolean got(List<MyJingle> seen, MyJingleAction action) {
        return seen.stream().anyMatch(j -> j.getAction() == action);
    }

    @Test
    public void voiceCallIsAnsweredMutedAndHungUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        api("GET", "group/join?code=HEART2", token("bob@example.com", "Bob12345"), null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.call_ring),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        XmppStateRepository.INSTANCE.updateConnectionState(7);
        Intent home = LoggedIn.homeIntent("bob@example.com", "Bob12345");
        Robolectric.buildService(XmppService.class, next(XmppService.class, true)).create().startCommand(0, 1);
        Screen.idleUntil(XmppStateRepository.INSTANCE::isLoggedIn);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // the doctor has a photo (the call screen takes the caller's avatar from the contact)
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/avatar"))
                .header("Authorization", token("dr.lee@example.com", "Doctor123")).header("Content-Type", "image/png")
                .POST(HttpRequest.BodyPublishers.ofByteArray(new byte[]{(byte) 0x89, 'P', 'N', 'G'})).build(), HttpResponse.BodyHandlers.ofString());
        staffSends("GROUP_CONTACT", "{}");
        Screen.idleUntil(() -> !GroupContactSource.getInstance().getByUserId("1001").isEmpty());

        // dr.lee's desk client places the call
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("1001", "xmpp1001").setXmppDomain("medchat.example").setResource("desk")
                .setHostAddress(InetAddress.getLoopbackAddress()).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        try {
            peer.connect().login();
            EntityFullJid phone = JidCreate.entityFullFrom("1004@medchat.example/" + VideoConstants.XMPP_RESOURCE);
            List<MyJingle> seen = new CopyOnWriteArrayList<>();
            MyJingleManager jm = new MyJingleManager(peer);
            jm.registerJingleSessionHandler(phone, SID, j -> {
                seen.add(j);
                return IQ.createResultIQ(j);
            });
            MyJingleUtil util = jm.getJingleUtil();
            staffSends("CALL", "{\"action\":\"prepare\",\"call_type\":\"audio\",\"initiator_id\":\"1001\",\"initiator_name\":\"Dr. Ann Lee\","
                    + "\"initiator_resource\":\"desk\",\"responder_id\":\"1004\",\"session_id\":\"" + SID + "\",\"version\":1,\"visit_id\":0}");

            Robolectric.buildActivity(CallTransitionActivity.class, next(CallTransitionActivity.class, false)).setup();
            CallActivity call = Robolectric.buildActivity(CallActivity.class, next(CallActivity.class, false)).setup().get();
            Robolectric.buildService(RtcService.class, next(RtcService.class, true)).create().startCommand(0, 1);
            Screen.idleUntil(() -> Screen.texts().contains(call.getString(R.string.invite_audio)));
            assertTrue(Screen.texts().toString(), Screen.texts().contains("Dr. Ann Lee"));

            call.findViewById(R.id.accept_btn).performClick();
            Screen.idleUntil(() -> got(seen, MyJingleAction.call_responder_ready));
            util.sendInitiatorReady(phone, SID, false, 0, 0, 0, 0, 0, 0);
            util.sendSessionInitiate(phone, SID, JingleContent.Creator.initiator, "offer", JingleContent.Senders.none,
                    new UnknownJingleContentDescription(StandardExtensionElement.builder("description", "urn:xmpp:jingle:apps:sdp").setText(OFFER).build()), null);
            Screen.idleUntil(() -> got(seen, MyJingleAction.session_accept));
            MyJingle accept = seen.stream().filter(j -> j.getAction() == MyJingleAction.session_accept).findFirst().get();
            String answer = ((UnknownJingleContentDescription) ((JingleContent) accept.getContents().get(0)).getDescription())
                    .getStandardExtensionElement().getText();
            assertTrue(answer, answer.contains("m=audio"));

            util.sendIceCandidate(phone, SID, new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"));
            Screen.idleUntil(() -> call.findViewById(R.id.mute_btn) != null);
            CompoundButton mute = call.findViewById(R.id.mute_btn);
            mute.performClick();
            assertTrue(mute.isChecked());

            call.findViewById(R.id.stop_all_btn).performClick();
            Screen.idleUntil(() -> got(seen, MyJingleAction.session_terminate));
            MyJingle end = seen.stream().filter(j -> j.getAction() == MyJingleAction.session_terminate).findFirst().get();
            assertEquals(JingleReason.Reason.success, end.getReason().asEnum());
            Screen.idleUntil(call::isFinishing);
        } finally {
            peer.disconnect();
        }
    }
}
