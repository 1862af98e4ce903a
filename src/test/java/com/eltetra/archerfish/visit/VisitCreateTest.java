package com.eltetra.archerfish.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.visit.create.VisitNewTipActivity;
import com.eltetra.archerfish.ui.visit.create.VisitStep3Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisitCreateTest {

    /** Starts the screen the given one has just opened, as Android would. */
    static Activity next(Activity from) {
        Screen.idleUntil(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            // the system's permission screen (Home asks at start) is not the app's next screen
            if (peek != null && peek.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return peek != null && peek.getComponent() != null;
        });
        // the intent travels to the new screen through a Parcel, as it does through Android's system server
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent i = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View row(View root, int i) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // the screens show skeleton rows until their data is in
        Screen.idleUntil(() -> list.getAdapter() != null && !list.getAdapter().getClass().getSimpleName().contains("Skeleton")
                && list.getAdapter().getItemCount() > i && list.getChildCount() > 0);
        list.scrollToPosition(i);
        Screen.idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity a, int i) {
        return row(a.getWindow().getDecorView(), i);
    }

    /** Home, on its visit tab. */
    static HomeActivity visitTab(String email, String password) {
        return visitTab(LoggedIn.as(email, password));
    }

    static HomeActivity visitTab(HomeActivity home) {
        ((TabHost) home.findViewById(R.id.tab_host)).setCurrentTab(3);
        Screen.idleUntil(() -> home.findViewById(R.id.visit_new_button) != null);
        return home;
    }

    /** Step 4's row of a vital, by the name it shows. */
    static View vitalRow(Activity step4, int name) {
        ViewGroup rows = step4.findViewById(R.id.content_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screen.texts(rows.getChildAt(i)).contains(step4.getString(name))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + step4.getString(name));
    }

    /** Step 5's attach button, then "attach photo" or "attach follow-up photo" in its menu. */
    static void attach(Activity step5, int item) {
        Screen.tap(step5.findViewById(R.id.fileBtn));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The camera app, handed the output Uri by TakePicture, saves a picture there and reports success. */
    static void takePhoto(Activity step5, int colour) {
        attach(step5, R.id.menu_attach_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(step5).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a camera's size, over 1280 px: the app sends a smaller copy from a file, with no type of its own
        DeviceMedia.write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), DeviceMedia.jpeg(colour, 1600, 1200));
        shadowOf(step5).receiveResult(camera, Activity.RESULT_OK, null);
        Screen.idleUntil(() -> true);
    }

    /** Step 6 runs to its end: the success text once its counter has finished, over the wave view (it is white). */
    static void submitted(Activity step6) {
        String success = step6.getString(R.string.success);
        Screen.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Screen.texts().contains(success);
        });
        Rect text = new Rect(), wave = new Rect();
        assertTrue(step6.findViewById(R.id.progressTV).getGlobalVisibleRect(text));
        step6.findViewById(R.id.waveLoadingView).getGlobalVisibleRect(wave);
        assertTrue(wave.contains(text));
    }

    @Test
    public void createVisitInSixSteps() {
        String pid = Api.newMember("eve.create@example.com", "Eve12345");
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = visitTab("eve.create@example.com", "Eve12345");
        Screen.tap(home.findViewById(R.id.visit_new_button));
        Activity tip = next(home);
        Screen.tap(tip.findViewById(R.id.continue_btn));

        Activity doctors = next(tip);
        Screen.tap(row(doctors, 0));
        Activity doctor = next(doctors);
        assertTrue(Screen.texts().contains("Dr. Ann Lee"));
        Screen.tap(doctor.findViewById(R.id.continue_btn));

        Activity step1 = next(doctor);
        Screen.tap(row(step1, 2));
        Screen.idleUntil(() -> step1.findViewById(R.id.next_button).isEnabled());
        Screen.tap(step1.findViewById(R.id.next_button));
        Activity step2 = next(step1);
        Screen.tap(row(step2, 0));
        Screen.tap(row(step2, 2));
        Screen.tap(step2.findViewById(R.id.next_button));

        Activity step3 = next(step2);
        String title = step3.getString(R.string.visit_Cough);
        assertEquals(title, ((EditText) step3.findViewById(R.id.symptomTV)).getText().toString());
        ((EditText) step3.findViewById(R.id.descriptionTV)).setText("Coughing for three days");
        Screen.tap(step3.findViewById(R.id.nextBtn));

        Activity step4 = next(step3);
        Screen.tap(vitalRow(step4, R.string.vital_pulse_heart_rate));
        Activity add = next(step4);
        ViewGroup fields = add.findViewById(R.id.data_layout);
        ((EditText) fields.getChildAt(0).findViewById(R.id.data_value)).setText("72");
        Screen.tap(Screen.view(R.id.add));
        Screen.tap(step4.findViewById(R.id.next_button));

        Activity step5 = next(step4);
        takePhoto(step5, 0xff3366cc);
        ViewGroup photos = step5.findViewById(R.id.containerLayout);
        ((EditText) photos.getChildAt(0).findViewById(R.id.descriptionET)).setText("left side");
        Screen.tap(step5.findViewById(R.id.submit_button));
        Activity step6 = next(step5);
        submitted(step6);

        JsonObject visit = null;
        for (var e : Backend.get().table("visit").entrySet()) {
            if (pid.equals(e.getValue().getAsJsonObject().get("patient").getAsString())) visit = e.getValue().getAsJsonObject();
        }
        JsonObject request = visit.getAsJsonObject("request");
        assertEquals(title, request.get("title").getAsString());
        assertEquals("Coughing for three days", request.get("description").getAsString());
        assertEquals("[\"" + step3.getString(R.string.visit_fever) + "\",\"" + step3.getString(R.string.visit_sore_throat) + "\"]",
                request.getAsJsonObject("data").get("illness_symptoms").toString());
        assertEquals("1001", visit.get("handler").getAsString());
        assertEquals(2, visit.getAsJsonObject("source_data").get("group_id").getAsInt());
        JsonObject pulse = request.getAsJsonObject("data").getAsJsonArray("current_vitals").get(0).getAsJsonObject();
        JsonObject synced = null;
        for (var e : Backend.get().table("vital").entrySet()) {
            if (pid.equals(e.getValue().getAsJsonObject().get("patient_id").getAsString())) synced = e.getValue().getAsJsonObject();
        }
        assertEquals("heart_rate", synced.get("type").getAsString());
        assertEquals(synced.get("create_time"), pulse.get("create_time"));
        JsonObject file = visit.getAsJsonArray("files_content").get(0).getAsJsonObject();
        assertEquals("image/jpeg", file.get("format").getAsString());
        assertEquals(file.get("md5"), request.getAsJsonArray("files").get(0).getAsJsonObject().get("md5"));
        assertEquals("left side", request.getAsJsonArray("files").get(0).getAsJsonObject().get("note").getAsString());
        String fileName = file.get("url").getAsString().replaceAll(".*/", "");
        assertTrue(Backend.get().table("file").has(fileName));

        Screen.tap(step6.findViewById(R.id.continue_btn));
        HomeActivity back = visitTab((HomeActivity) next(step6));
        assertEquals("Coughing for three days", ((TextView) row(back, 0).findViewById(R.id.descriptionTV)).getText().toString());
        // the visit's detail shows the photo
        Screen.tap(row(back, 0));
        Activity detail = next(back);
        Screen.idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.file_layout)).getChildCount() == 1);
        assertTrue(Screen.texts(detail.findViewById(R.id.file_layout)).contains("left side"));
    }

    /** The photo picker hands back the chosen pictures. */
    static void pick(Activity step5, Uri... uris) {
        attach(step5, R.id.menu_attach_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(step5).getNextStartedActivity();
        ClipData chosen = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) chosen.addItem(new ClipData.Item(uris[i]));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(step5).receiveResult(picker, Activity.RESULT_OK, result);
        Screen.idleUntil(() -> true);
    }

    @Test
    public void emptyStepsGetTheScreensOwnChecks() {
        Api.newMember("eve.rules@example.com", "Eve12345");
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoggedIn.homeIntent("eve.rules@example.com", "Eve12345");
        Activity tip = Robolectric.buildActivity(VisitNewTipActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VisitNewTipActivity.class).putExtra("extra_visit_followup", false)).setup().get();
        Screen.tap(tip.findViewById(R.id.continue_btn));
        Activity doctors = next(tip);
        Screen.tap(doctors.findViewById(R.id.any_constraintLayout));

        // no reason chosen: next stays off; "others" skips the symptom list
        Activity step1 = next(doctors);
        assertFalse(step1.findViewById(R.id.next_button).isEnabled());
        Screen.tap(row(step1, 10));
        Screen.idleUntil(() -> step1.findViewById(R.id.next_button).isEnabled());
        Screen.tap(step1.findViewById(R.id.next_button));
        Activity step3 = next(step1);
        assertTrue(step3 instanceof VisitStep3Activity);

        // title and description both needed
        View nextBtn = step3.findViewById(R.id.nextBtn);
        assertFalse(nextBtn.isEnabled());
        ((EditText) step3.findViewById(R.id.symptomTV)).setText("Back pain");
        assertFalse(nextBtn.isEnabled());
        ((EditText) step3.findViewById(R.id.descriptionTV)).setText("After lifting a box");
        assertTrue(nextBtn.isEnabled());
        Screen.tap(nextBtn);

        // a vital left empty
        Activity step4 = next(step3);
        Screen.tap(((ViewGroup) step4.findViewById(R.id.content_layout)).getChildAt(0));
        Activity add = next(step4);
        Screen.tap(Screen.view(R.id.add));
        assertEquals(add.getString(R.string.fill_all_items), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        Screen.tap(step4.findViewById(R.id.next_button));

        // photos: the same one twice, then more than five
        Activity step5 = next(step4);
        ViewGroup photos = step5.findViewById(R.id.containerLayout);
        int empty = photos.getChildCount();
        Uri first = DeviceMedia.gallery(0xff112233);
        pick(step5, first);
        pick(step5, first);
        assertEquals(step5.getString(R.string.photo_picker_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(empty + 1, photos.getChildCount());
        pick(step5, DeviceMedia.gallery(1), DeviceMedia.gallery(2), DeviceMedia.gallery(3), DeviceMedia.gallery(4), DeviceMedia.gallery(5));
        assertEquals(step5.getString(R.string.photo_picker_max, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(empty + 5, photos.getChildCount());
        Screen.tap(step5.findViewById(R.id.fileBtn));
        assertEquals(step5.getString(R.string.photo_picker_max, 5), ShadowToast.getTextOfLatestToast());
    }
}
