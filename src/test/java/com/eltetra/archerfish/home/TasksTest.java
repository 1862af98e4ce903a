package com.eltetra.archerfish.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltetra.apprtc.XmppService;
import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.ui.WebViewActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.ui.overview.TaskDetailActivity;
import com.eltetra.archerfish.ui.overview.TaskHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Tasks the care team gives, from the Home menu. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void listDetailCommentAndAttachment() {
        String uid = Server.newMember("tasks.detail@example.com", "Tasks1234", "HEART2");
        Backend.get().table("user").getAsJsonObject(uid).addProperty("gender", "M");
        long walk = Server.task(uid, "Walk 20 minutes", "");
        Server.call("POST", "t/task/" + walk + "/attachment", Server.doctor(),
                "{\"type\":\"image\",\"data\":{\"url\":\"http://127.0.0.1:9/none.png\",\"desc\":\"Route map\"}}");
        TaskHomeActivity tasks = openTasks("tasks.detail@example.com", "Tasks1234");
        ServiceController<XmppService> xmpp = LoggedIn.xmpp(); // the stand-in tells of each change over XMPP
        Screen.idleUntil(() -> withText("Walk 20 minutes") != null);

        Screen.tap(rowOf(withText("Walk 20 minutes")));
        TaskDetailActivity detail = next(tasks, TaskDetailActivity.class);
        Screen.idleUntil(() -> Screen.texts().contains("Details of Walk 20 minutes"));
        assertTrue(Screen.texts().contains("Heart Care Team"));
        assertTrue(Screen.texts().stream().anyMatch(t -> t.startsWith("Dr. Ann Lee, ")));

        // a comment is sent with Enter
        detail.<RadioGroup>findViewById(R.id.task_radio_group).check(R.id.comment_radio_button);
        Screen.idleUntil(() -> detail.findViewById(R.id.comment_et) != null);
        EditText comment = detail.findViewById(R.id.comment_et);
        comment.setText("Done before lunch");
        comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screen.idleUntil(() -> Server.taskRow(walk).toString().contains("Done before lunch"));
        Screen.idleUntil(() -> comment.getText().length() == 0);
        Screen.idleUntil(() -> withText("Done before lunch") != null);
        // her own comment is named with her name, not her user id
        assertTrue(((TextView) rowOf(withText("Done before lunch")).findViewById(R.id.sender_text_view)).getText().toString().startsWith("Dana Reed, "));
        // and pictured from the profile: with no photo and gender M (set above), the male placeholder
        ImageView avatar = rowOf(withText("Done before lunch")).findViewById(R.id.avatar_image_view);
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) detail.getDrawable(R.mipmap.icon_default_male_avatar)).getBitmap()));

        // the attachment the doctor added is listed and can be deleted
        Screen.tap(detail.findViewById(R.id.attachment_radio_button));
        Screen.idleUntil(() -> withText("Route map") != null);
        Screen.tap(rowOf(withText("Route map")).findViewById(R.id.delete_relative_layout));
        Screen.idleUntil(() -> Server.taskRow(walk).getAsJsonArray("attachment").isEmpty());
        Screen.idleUntil(() -> withText("Route map") == null);
        xmpp.destroy();
    }

    @Test
    public void statusChangeAndSurvey() {
        String uid = Server.newMember("tasks.status@example.com", "Tasks1234", "HEART2");
        long pills = Server.task(uid, "Collect pills", "");
        long survey = Server.task(uid, "Sleep survey", "\"task_action\":{\"action_type\":\"create_survey\",\"survey_id\":\"42\"}");
        TaskHomeActivity tasks = openTasks("tasks.status@example.com", "Tasks1234");
        Screen.idleUntil(() -> withText("Collect pills") != null);

        // edit the section, pick the task, choose a status
        View section = rowOf(rowOf(withText("Collect pills")).getParent());
        section.findViewById(R.id.edit_relative_layout).performClick();
        Screen.idleUntil(() -> true);
        rowOf(withText("Collect pills")).performClick();
        section.findViewById(R.id.status_relative_layout).performClick();
        Screen.idleUntil(() -> withId(R.id.in_progress_button) != null);
        withId(R.id.in_progress_button).performClick();
        Screen.idleUntil(() -> "in_progress".equals(Server.taskRow(pills).get("status").getAsString()));
        Screen.idleUntil(() -> "in_progress".equals(TaskSource.getInstance().getById(pills).status));

        // the survey opens in the web view; the page's completion link closes the task here
        rowOf(withText("Sleep survey")).findViewById(R.id.action_relative_layout).performClick();
        WebViewActivity web = next(tasks, WebViewActivity.class);
        WebView page = web.findViewById(R.id.web);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("survey_id=42"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "doctorgram://survey/completed?task_id=" + survey);
        assertTrue(web.isFinishing());
        tasks.<RadioGroup>findViewById(R.id.type_radio_group).check(R.id.completed_radio_button);
        Screen.idleUntil(() -> withText("Sleep survey") != null && withText("Collect pills") == null);
        assertEquals("closed", TaskSource.getInstance().getById(survey).status);
    }

    /** Home menu -> Tasks. */
    static TaskHomeActivity openTasks(String email, String password) {
        HomeActivity home = LoggedIn.as(email, password);
        home.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.task, 0);
        return next(home, TaskHomeActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Screen.idleUntil(() -> started(from) != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The next activity the screen started, past component-less ones (permission requests); not taken. */
    static Intent started(Activity from) {
        while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return shadowOf(from).peekNextStartedActivity();
    }

    /** The list row (child of a RecyclerView) holding the view. */
    static View rowOf(Object v) {
        View row = (View) v;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    static View withText(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() ? find(root, text) : null;
            if (v != null) return v;
        }
        return null;
    }

    static View withId(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() ? root.findViewById(id) : null;
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
