package com.eltetra.archerfish.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.manager.GVAudioManager;
import com.eltetra.archerfish.ui.care_group.ChatActivity;
import com.eltetra.archerfish.ui.care_group.ParticipatorActivity;
import com.eltetra.archerfish.ui.care_group.ShowBigImageActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The care-group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Care team tab -> the group's message panel -> the chat screen. */
    static ChatActivity openChat(String email, String password) {
        return openChat(LoggedIn.as(email, password));
    }

    static ChatActivity openChat(HomeActivity home) {
        CareTeamTest.careTab(home);
        View panel = home.findViewById(R.id.message_layout);
        Screen.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        panel.performClick();
        return Robolectric.buildActivity(ChatActivity.class, CareTeamTest.next(home, ChatActivity.class.getName())).setup().get();
    }

    /** The messages the stand-in holds from this sender, as "TYPE content". */
    static List<String> sent(String uid) {
        return Backend.get().table("message").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .filter(m -> uid.equals(m.get("sender_id").getAsString()))
                .map(m -> m.get("type").getAsString() + " " + m.get("content")).collect(Collectors.toList());
    }

    static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void sendTextPhotoAndVoice() throws Exception {
        String uid = Api.newMember("chat.care@example.com", "Chat1234", "HEART2");
        ChatActivity chat = openChat("chat.care@example.com", "Chat1234");

        ((EditText) chat.findViewById(R.id.send_content)).setText("Feeling better today");
        chat.findViewById(R.id.send_btn).performClick();
        Screen.idleUntil(() -> sent(uid).contains("TEXT {\"text\":\"Feeling better today\"}"));
        assertTrue(Screen.texts().contains("Feeling better today"));

        // photo: the camera writes to the Uri it is handed; the preview's done item sends it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen.tap(chat.findViewById(R.id.image_btn));
        chat.findViewById(R.id.take_photo_btn).performClick();
        Intent camera = CareTeamTest.next(chat, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = jpeg(64, 48);
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(photo));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Intent preview = CareTeamTest.next(chat, ShowBigImageActivity.class.getName());
        ShowBigImageActivity show = Robolectric.buildActivity(ShowBigImageActivity.class, preview).setup().get();
        shadowOf(show).clickMenuItem(R.id.add);
        shadowOf(chat).receiveResult(preview, shadowOf(show).getResultCode(), null);
        Screen.idleUntil(() -> sent(uid).stream().anyMatch(m -> m.startsWith("IMAGE") && m.contains("\"width\":64,\"height\":48")));

        // voice: hold the mic until the timer shows 00:02, then let go; the microphone writes the file
        View pad = holdMic(chat);
        TextView timer = chat.findViewById(R.id.top_tip_tv);
        Screen.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return GVAudioManager.getInstance().getCurrentFilePath() != null;
        });
        File recording = new File(GVAudioManager.getInstance().getCurrentFilePath());
        Files.write(recording.toPath(), "voice".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(chat, Uri.fromFile(recording)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Screen.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return timer.getText().toString().equals("00:02");
        });
        touchMic(pad, MotionEvent.ACTION_UP);
        Screen.idleUntil(() -> sent(uid).stream().anyMatch(m -> m.startsWith("AUDIO") && m.contains("\"duration\":2.0")));
    }

    @Test
    public void voiceHoldTakenOverByTheScreenStopsRecording() {
        Api.newMember("cancel.voice@example.com", "Voice123", "HEART2");
        ChatActivity chat = openChat("cancel.voice@example.com", "Voice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View pad = holdMic(chat);
        TextView timer = chat.findViewById(R.id.top_tip_tv);
        Screen.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return timer.getText().toString().equals("00:01");
        });

        // the gesture is taken away (cancel instead of lift): the recording ends and the pad is ready again
        touchMic(pad, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(chat.getString(R.string.chat_audio_press_speak), timer.getText().toString());
    }

    /** Opens the voice pad and puts a finger down on its mic button; returns the pad. */
    static View holdMic(ChatActivity chat) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + chat.getPackageName() + "/" + R.raw.record_start_tip),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        Screen.tap(chat.findViewById(R.id.audio_btn));
        Screen.idleUntil(() -> true);
        View pad = (View) chat.findViewById(R.id.mic_btn).getParent();
        touchMic(pad, MotionEvent.ACTION_DOWN);
        return pad;
    }

    /** Touches the voice pad at the middle of its mic button: down, up or cancel. */
    static void touchMic(View pad, int action) {
        View mic = pad.findViewById(R.id.mic_btn);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, mic.getLeft() + mic.getWidth() / 2f, mic.getTop() + mic.getHeight() / 2f, 0));
    }

    /** The row of the chat list that shows this text. */
    static View row(ChatActivity chat, String text) {
        ListView list = chat.findViewById(R.id.chat_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int side : new int[]{R.id.left_text, R.id.right_text}) {
                TextView t = list.getChildAt(i).findViewById(side);
                if (t != null && t.isShown() && text.equals(t.getText().toString())) return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void failedMessageIsResent() {
        String uid = Api.newMember("resend.care@example.com", "Resend12", "HEART2");
        ChatActivity chat = openChat("resend.care@example.com", "Resend12");
        JsonArray members = Backend.get().table("group").getAsJsonObject("2").getAsJsonArray("members");
        members.remove(new JsonPrimitive(uid));
        ((EditText) chat.findViewById(R.id.send_content)).setText("Are you there?");
        chat.findViewById(R.id.send_btn).performClick();
        Screen.idleUntil(() -> row(chat, "Are you there?") != null && row(chat, "Are you there?").findViewById(R.id.right_status_img).isShown());
        assertFalse(sent(uid).contains("TEXT {\"text\":\"Are you there?\"}"));

        members.add(uid);
        row(chat, "Are you there?").findViewById(R.id.right_status_img).performClick();
        Screen.idleUntil(() -> sent(uid).contains("TEXT {\"text\":\"Are you there?\"}"));
        Screen.idleUntil(() -> !row(chat, "Are you there?").findViewById(R.id.right_status_img).isShown());
    }

    @Test
    public void historyAndCareTeam() {
        String doctor = Api.token(Api.DOCTOR, "Doctor123");
        Api.call("POST", "message", doctor, "{\"type\":\"TEXT\",\"group_id\":2,\"content\":{\"text\":\"Clinic closed on Friday\"}}");
        Api.newMember("history.care@example.com", "History1", "HEART2");
        ChatActivity chat = openChat("history.care@example.com", "History1");
        ListView list = chat.findViewById(R.id.chat_list);
        Screen.idleUntil(() -> list.getCount() > 0);
        list.setSelection(list.getCount() - 1);
        Screen.idleUntil(() -> row(chat, "Clinic closed on Friday") != null);
        TextView name = row(chat, "Clinic closed on Friday").findViewById(R.id.left_username);
        assertEquals("Dr. Ann Lee", name.getText().toString());

        // the chat group's members behind the chat, each once
        shadowOf(chat).clickMenuItem(R.id.participator);
        ParticipatorActivity who = Robolectric.buildActivity(ParticipatorActivity.class, CareTeamTest.next(chat, ParticipatorActivity.class.getName())).setup().get();
        ListView people = who.findViewById(R.id.data_list);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < people.getCount(); i++) {
            names.add(((TextView) people.getAdapter().getView(i, null, people).findViewById(R.id.nickname)).getText().toString());
        }
        assertEquals(names.toString(), 1, java.util.Collections.frequency(names, "Dr. Ann Lee"));
        assertTrue(names.toString(), names.contains("Joe Kim"));
    }
}
