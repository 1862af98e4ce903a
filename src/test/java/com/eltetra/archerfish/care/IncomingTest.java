package com.eltetra.archerfish.care;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltetra.apprtc.XmppService;
import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.service.MyFirebaseMessagingService;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.settings.MessageSettingActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** What the care team sends reaches the app by XMPP or push, is pulled, stored, shown and notified. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTest {

    static List<String> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))).collect(Collectors.toList());
    }

    /** The user's own switch on the message settings screen. */
    static void notificationsOn() {
        MessageSettingActivity s = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ((CompoundButton) s.findViewById(R.id.new_notification_switch)).performClick();
        s.finish();
        Screen.idleUntil(() -> true);
    }

    static void staffSays(String text) {
        Api.call("POST", "message", Api.token(Api.DOCTOR, "Doctor123"), "{\"type\":\"TEXT\",\"group_id\":2,\"content\":{\"text\":\"" + text + "\"}}");
    }

    @Test
    public void chatMessageArrivesThroughXmpp() {
        Intent home = LoggedIn.homeIntent("alice@example.com", "Alice123");
        ServiceController<XmppService> xmpp = LoggedIn.xmpp();
        notificationsOn();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        CareTeamTest.careTab(h);
        try {
            staffSays("Your readings look good, Alice"); // the stand-in tells 1003 over XMPP to pull
            Screen.idleUntil(() -> Screen.texts().contains("Dr. Ann Lee: Your readings look good, Alice"));
            assertTrue(notifications().contains(h.getString(R.string.CG_CHAT_NEW)));
        } finally {
            xmpp.destroy();
        }
    }

    static void push(String locKey) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm.example").addData("loc-key", locKey).build());
    }

    @Test
    public void pushPullsMessagesAndDownloadsVoice() throws Exception {
        Api.newMember("push.care@example.com", "Push1234", "HEART2");
        HomeActivity home = LoggedIn.as("push.care@example.com", "Push1234");
        notificationsOn();
        CareTeamTest.careTab(home);
        staffSays("Please measure your BP tonight");
        byte[] voice = "the doctor's voice".getBytes(StandardCharsets.UTF_8);
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/message?group_id=2&duration=3.0"))
                .header("Authorization", Api.token(Api.DOCTOR, "Doctor123")).header("Content-Type", "audio/m4a")
                .POST(HttpRequest.BodyPublishers.ofByteArray(voice)).build(), HttpResponse.BodyHandlers.ofString());

        push("CG_CHAT_NEW");
        TextView unread = home.findViewById(R.id.message_unread_view);
        Screen.idleUntil(() -> "2".equals(unread.getText().toString()));
        assertTrue(Screen.texts().contains("Dr. Ann Lee: [Audio]"));
        assertTrue(notifications().contains(home.getString(R.string.CG_CHAT_NEW)));
        Screen.idleUntil(() -> MessageSource.getInstance().getLastMessage(2L).content.contains("localUrl"));
        String local = new JSONObject(MessageSource.getInstance().getLastMessage(2L).content).getString("localUrl");
        assertArrayEquals(voice, Files.readAllBytes(new File(Uri.parse(local).getPath()).toPath()));
    }

    @Test
    public void notificationsFollowTheSwitch() {
        Api.newMember("quiet.care@example.com", "Quiet123", "HEART2");
        HomeActivity home = LoggedIn.as("quiet.care@example.com", "Quiet123");
        CareTeamTest.careTab(home);
        staffSays("Quiet reminder");
        push("CG_CHAT_NEW");
        TextView unread = home.findViewById(R.id.message_unread_view);
        Screen.idleUntil(() -> "1".equals(unread.getText().toString()));
        assertTrue(notifications().isEmpty());

        notificationsOn();
        push("VISIT_NEW_MSG");
        assertEquals(List.of(home.getString(R.string.VISIT_NEW_MSG)), notifications());
    }
}
