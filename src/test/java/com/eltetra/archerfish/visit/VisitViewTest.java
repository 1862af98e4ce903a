package com.eltetra.archerfish.visit;

import static com.eltetra.archerfish.visit.VisitCreateTest.next;
import static com.eltetra.archerfish.visit.VisitCreateTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.service.MyFirebaseMessagingService;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VisitViewTest {

    /** A push, as FCM delivers it, telling the app something changed on a visit. */
    static void push(String key) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("archerfish@fcm").addData("loc-key", key).build());
    }

    static JsonObject visit(String id) {
        return Backend.get().table("visit").getAsJsonObject(id);
    }

    /** Logs in, opens the first visit (its title shown) and turns to its message tab. */
    static Activity messageTab(String email, String password, String title) {
        HomeActivity home = VisitCreateTest.visitTab(email, password);
        Screen.idleUntil(() -> Screen.texts().contains(title));
        Screen.tap(row(home, 0));
        Activity detail = next(home);
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        Screen.idleUntil(() -> tabs.getTabCount() > 1);
        Screen.tap(tabs.getTabAt(1).view);
        Screen.frames(detail.findViewById(R.id.viewPager), 600);
        return detail;
    }

    @Test
    public void viewMessageExamCancelAndHistory() {
        String pid = Api.newMember("eve.view@example.com", "Eve12345");
        String patient = Api.token("eve.view@example.com", "Eve12345");
        String doctor = Api.doctor();
        int examId = Api.call("POST", "exam", doctor, "{\"patient\":{\"user_id\":\"" + pid + "\"},\"type\":\"HBA1C\","
                + "\"exam_time\":1790000000,\"data\":{\"result\":{\"ngsp\":7.0,\"ifcc\":53.0}}}").getAsJsonObject().get("id").getAsInt();
        String id = Api.call("POST", "visit", patient, "{\"patient\":\"" + pid + "\",\"handler\":\"1001\",\"source_data\":{\"group_id\":2},"
                + "\"profiles\":[{\"user_id\":\"1001\",\"displayName\":\"Dr. Ann Lee\",\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"gender\":\"F\",\"role\":1},"
                + "{\"user_id\":\"" + pid + "\",\"firstname\":\"Eve\",\"lastname\":\"Hall\",\"gender\":\"F\",\"role\":0}],"
                + "\"request\":{\"title\":\"Sore knee\",\"description\":\"Since Monday\",\"exam\":[{\"id\":" + examId
                + ",\"type\":\"HBA1C\",\"title\":\"HbA1c\",\"exam_time\":1790000000}]}}").getAsJsonObject().get("id").getAsString();

        HomeActivity home = VisitCreateTest.visitTab("eve.view@example.com", "Eve12345");
        Screen.idleUntil(() -> Screen.texts().contains("Sore knee"));
        Screen.tap(row(home, 0));
        Activity detail = next(home);
        Screen.idleUntil(() -> Screen.texts().contains("Since Monday"));
        assertTrue(Screen.texts().contains("Dr. Ann Lee"));
        assertTrue(Screen.texts().contains(detail.getString(R.string.waiting)));

        // the exam tile opens the exam's result
        Screen.tap(((ViewGroup) detail.findViewById(R.id.file_layout)).getChildAt(0).findViewById(R.id.symptomImg));
        Activity exam = next(detail);
        assertTrue(Screen.texts().contains("7.0"));
        assertTrue(Screen.texts().contains("53"));
        exam.finish();

        // a message to the doctor, and the doctor's answer
        TabLayout.Tab messageTab = ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1);
        assertEquals(detail.getString(R.string.message), messageTab.getText().toString()); // each tab says what it holds
        Screen.tap(messageTab.view);
        Screen.frames(detail.findViewById(R.id.viewPager), 600); // the page slides in
        Screen.idleUntil(() -> detail.findViewById(R.id.new_message_button) != null);
        Screen.tap(detail.findViewById(R.id.new_message_button));
        ((EditText) detail.findViewById(R.id.message_edit_text)).setText("The knee is swollen");
        Screen.tap(detail.findViewById(R.id.send_button));
        Screen.idleUntil(() -> visit(id).getAsJsonArray("messages").size() == 1);
        assertEquals("The knee is swollen", visit(id).getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
        Screen.idleUntil(() -> Screen.texts().contains("The knee is swollen"));
        Api.call("POST", "visit/" + id + "/message", doctor, "{\"text\":\"Please rest it\"}");
        push("VISIT_NEW_MSG");
        Screen.idleUntil(() -> Screen.texts().contains("Please rest it"));

        // cancel: the screen closes once the visit's update arrives
        Screen.tap(Screen.view(R.id.remove));
        Screen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screen.idleUntil(() -> visit(id).has("terminated_time"));
        assertEquals("CANCEL", visit(id).get("terminated_reason").getAsString());
        push("VISIT_STATUS_CHANGED");
        Screen.idleUntil(detail::isFinishing);

        // the visit history shows it, cancelled
        Screen.tap(Screen.view(R.id.visit_history));
        Activity history = next(home);
        View list = history.getWindow().getDecorView();
        Screen.idleUntil(() -> Screen.texts(list).contains("Sore knee"));
        assertTrue(Screen.texts(list).contains(history.getString(R.string.cancelled)));
    }

    @Test
    public void messageOfADoctorNoLongerInTheTeamIsShown() {
        String pid = Api.newMember("eve.gone@example.com", "Eve12345");
        String patient = Api.token("eve.gone@example.com", "Eve12345");
        String id = Api.call("POST", "visit", patient, "{\"patient\":\"" + pid + "\",\"handler\":\"1099\",\"source_data\":{\"group_id\":2},"
                + "\"profiles\":[{\"user_id\":\"1099\",\"displayName\":\"Dr. Max Ray\",\"gender\":\"M\",\"role\":1}],"
                + "\"request\":{\"title\":\"Sore hip\",\"description\":\"Since Sunday\"}}").getAsJsonObject().get("id").getAsString();
        // the doctor answered before leaving the care team
        visit(id).getAsJsonArray("messages").add(com.google.gson.JsonParser.parseString(
                "{\"time\":1790000000,\"user_id\":\"1099\",\"text\":\"Keep moving gently\",\"message_id\":1}"));

        messageTab("eve.gone@example.com", "Eve12345", "Sore hip");
        Screen.idleUntil(() -> Screen.texts().contains("Keep moving gently"));
    }

    @Test
    public void messagePhotoFromTheAlbumWithoutTheCamera() {
        String pid = Api.newMember("eve.album@example.com", "Eve12345");
        String patient = Api.token("eve.album@example.com", "Eve12345");
        String id = Api.call("POST", "visit", patient, "{\"patient\":\"" + pid + "\",\"handler\":\"1001\",\"source_data\":{\"group_id\":2},"
                + "\"profiles\":[{\"user_id\":\"1001\",\"displayName\":\"Dr. Ann Lee\",\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"gender\":\"F\",\"role\":1}],"
                + "\"request\":{\"title\":\"Sore wrist\",\"description\":\"Since Friday\"}}").getAsJsonObject().get("id").getAsString();
        DeviceMedia.install(); // the camera permission is not granted

        Activity detail = messageTab("eve.album@example.com", "Eve12345", "Sore wrist");
        Screen.idleUntil(() -> detail.findViewById(R.id.new_message_button) != null);
        Screen.tap(detail.findViewById(R.id.new_message_button));

        // attach, then "album": the photo picker hands back a picture
        Screen.tap(detail.findViewById(R.id.attach_image_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(DeviceMedia.gallery(0xff336699)));
        Screen.idleUntil(() -> true);
        Screen.tap(detail.findViewById(R.id.send_button));
        Screen.idleUntil(() -> visit(id).getAsJsonArray("messages").size() == 1);
        assertEquals(1, visit(id).getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonArray("files").size());
        assertEquals(1, visit(id).getAsJsonArray("files_content").size());
    }
}
