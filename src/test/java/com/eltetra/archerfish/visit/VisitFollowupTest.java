package com.eltetra.archerfish.visit;

import static com.eltetra.archerfish.visit.VisitCreateTest.attach;
import static com.eltetra.archerfish.visit.VisitCreateTest.next;
import static com.eltetra.archerfish.visit.VisitCreateTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.visit.followup.FollowUpCameraActivity;
import com.eltetra.archerfish.ui.visit.followup.FollowUpPhotoPickerActivity;
import com.eltetra.apprtc.XmppService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class VisitFollowupTest {

    static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** Starts the screen the app opened for a result, and hands its result back as Android would. */
    static void forResult(Activity from, Class<? extends Activity> screen, Consumer<Activity> use) {
        Intent sent = shadowOf(from).peekNextStartedActivity();
        Activity a = next(from);
        assertTrue(screen.isInstance(a));
        use.accept(a);
        assertTrue(a.isFinishing());
        shadowOf(from).receiveResult(sent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Screen.idleUntil(() -> true);
    }

    @Test
    public void followUpRetakesAnEarlierPhoto() throws Exception {
        String pid = Api.newMember("eve.follow@example.com", "Eve12345");
        String patient = Api.token("eve.follow@example.com", "Eve12345");
        byte[] earlier = DeviceMedia.jpeg(0xff224488);
        String url = Api.upload(patient, earlier).getAsJsonObject().get("url").getAsString();
        String old = Api.call("POST", "visit", patient, "{\"patient\":\"" + pid + "\",\"handler\":\"1001\",\"source_data\":{\"group_id\":2},"
                + "\"profiles\":[{\"user_id\":\"1001\",\"displayName\":\"Dr. Ann Lee\",\"gender\":\"F\",\"role\":1}],"
                + "\"request\":{\"title\":\"Rash\",\"description\":\"On the arm\",\"data\":{\"illness_location\":[],\"illness_symptoms\":[\"Itching\"]},"
                + "\"files\":[{\"md5\":\"" + md5(earlier) + "\"}]},"
                + "\"files_content\":[{\"url\":\"" + url + "\",\"md5\":\"" + md5(earlier) + "\",\"format\":\"image/jpeg\"}]}")
                .getAsJsonObject().get("id").getAsString();
        Api.call("POST", "visit/" + old, Api.doctor(), "{\"terminated_reason\":\"FINISHED\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        HomeActivity home = VisitCreateTest.visitTab("eve.follow@example.com", "Eve12345");
        ServiceController<XmppService> xmpp = LoggedIn.xmpp(); // the stand-in tells her of her visits over XMPP
        Screen.tap(home.findViewById(R.id.visit_follow_up_button));
        Activity tip = next(home);
        assertTrue(Screen.texts().contains(tip.getString(R.string.follow_up_visit)));
        Screen.tap(tip.findViewById(R.id.continue_btn));
        Activity list = next(tip);
        Screen.idleUntil(() -> Screen.texts().contains("On the arm"));
        Screen.tap(row(list, 0));

        // the doctor of the earlier visit is marked; the follow-up keeps its reason
        Activity doctors = next(list);
        View doctorRow = row(doctors, 0);
        assertEquals(View.VISIBLE, doctorRow.findViewById(R.id.lastTV).getVisibility());
        Screen.tap(doctorRow);
        Activity doctor = next(doctors);
        Screen.tap(doctor.findViewById(R.id.continue_btn));
        Activity step3 = next(doctor);
        assertEquals("Rash", ((EditText) step3.findViewById(R.id.symptomTV)).getText().toString());
        ((EditText) step3.findViewById(R.id.descriptionTV)).setText("Smaller now");
        Screen.tap(step3.findViewById(R.id.nextBtn));
        Activity step4 = next(step3);
        Screen.tap(step4.findViewById(R.id.next_button));

        // retake: choose the earlier photo, then the camera shows it over the preview
        Activity step5 = next(step4);
        attach(step5, R.id.menu_attach_followup_photo);
        forResult(step5, FollowUpPhotoPickerActivity.class, picker -> {
            Screen.tap(row(picker, 0).findViewById(R.id.check_layout));
            Screen.tap(Screen.view(R.id.next_button));
        });
        forResult(step5, FollowUpCameraActivity.class, camera -> {
            assertEquals(0.3f, camera.findViewById(R.id.overlay_image_view).getAlpha(), 0.001f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Screen.tap(camera.findViewById(R.id.capture_button));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, camera.findViewById(R.id.accept_button).getVisibility());
            Screen.tap(camera.findViewById(R.id.accept_button));
        });
        Screen.tap(step5.findViewById(R.id.submit_button));
        Activity step6 = next(step5);
        VisitCreateTest.submitted(step6);

        JsonObject visit = null;
        for (var e : Backend.get().table("visit").entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            if (pid.equals(v.get("patient").getAsString()) && !old.equals(v.get("id").getAsString())) visit = v;
        }
        assertEquals(old, visit.getAsJsonObject("derived").get("followup").getAsString());
        assertEquals("Smaller now", visit.getAsJsonObject("request").get("description").getAsString());
        assertEquals(md5(DeviceCamera.PICTURE), visit.getAsJsonArray("files_content").get(0).getAsJsonObject().get("md5").getAsString());
        // the camera's file has no type of its own; the photo is kept as what it is, so the visit's detail shows it
        assertEquals("image/jpeg", visit.getAsJsonArray("files_content").get(0).getAsJsonObject().get("format").getAsString());
        // the tab, which shows the visits the app has heard of, hears of the new one beside the unread finished one
        Screen.tap(step6.findViewById(R.id.continue_btn));
        HomeActivity back = VisitCreateTest.visitTab((HomeActivity) next(step6));
        assertEquals("Smaller now", ((TextView) row(back, 1).findViewById(R.id.descriptionTV)).getText().toString());
        // the finished one, not opened yet, carries a dot that shows
        View finished = row(back, 0);
        assertEquals("On the arm", ((TextView) finished.findViewById(R.id.descriptionTV)).getText().toString());
        ImageView dot = finished.findViewById(R.id.dotImage);
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getDrawable() != null);
        xmpp.destroy();
    }

    @Test
    public void followUpOfADoctorNoLongerInTheTeam() {
        String pid = Api.newMember("eve.left@example.com", "Eve12345");
        String patient = Api.token("eve.left@example.com", "Eve12345");
        String old = Api.call("POST", "visit", patient, "{\"patient\":\"" + pid + "\",\"handler\":\"1099\",\"source_data\":{\"group_id\":2},"
                + "\"profiles\":[{\"user_id\":\"1099\",\"displayName\":\"Dr. Max Ray\",\"gender\":\"M\",\"role\":1}],"
                + "\"request\":{\"title\":\"Cough\",\"description\":\"At night\",\"data\":{\"illness_location\":[],\"illness_symptoms\":[]}}}")
                .getAsJsonObject().get("id").getAsString();
        Api.call("POST", "visit/" + old, Api.doctor(), "{\"terminated_reason\":\"FINISHED\"}");

        HomeActivity home = VisitCreateTest.visitTab("eve.left@example.com", "Eve12345");
        Screen.tap(home.findViewById(R.id.visit_follow_up_button));
        Activity tip = next(home);
        Screen.tap(tip.findViewById(R.id.continue_btn));
        Activity list = next(tip);
        Screen.idleUntil(() -> Screen.texts().contains("At night"));
        // the earlier visit's doctor is no contact of hers: the app says so instead of going on
        Screen.tap(row(list, 0));
        Screen.idleUntil(() -> Screen.texts().contains(list.getString(R.string.visit_followup_doctor_error)));
    }
}
