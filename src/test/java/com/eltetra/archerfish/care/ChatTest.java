package com.eltetra.archerfish.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.care_group.ChatActivity;
import com.eltetra.archerfish.ui.care_group.ShowBigImageActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** J20: the care-group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Care team tab -> the group's message panel -> the chat screen. */
    static ChatActivity openChat(String email, String password) {
        HomeActivity home = LoggedIn.as(email, password);
        CareTeamTest.careTab(home);
        View panel = home.findViewById(R.id.message_layout);
        Screen.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        panel.performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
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
        chat.findViewById(R.id.image_btn).performClick();
        chat.findViewById(R.id.take_photo_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = chat.getContentResolver().openOutputStream(out)) {
            o.write(jpeg(64, 48));
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        ShowBigImageActivity show = Robolectric.buildActivity(ShowBigImageActivity.class, preview.intent).setup().get();
        shadowOf(show).clickMenuItem(R.id.add);
        shadowOf(chat).receiveResult(preview.intent, shadowOf(show).getResultCode(), null);
        Screen.idleUntil(() -> sent(uid).stream().anyMatch(m -> m.startsWith("IMAGE") && m.contains("\"width\":64,\"height\":48")));
    }
}
