package com.eltetra.archerfish.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamAddFormActivity;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamListActivity;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamViewFormActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Test
    public void addCholesterolThenListViewAndDelete() {
        HomeActivity home = LoggedIn.as(newPatient("exam.chol@example.com", "F"), "Exam1234");
        testsTab(home);
        shadowOf(home).clickMenuItem(R.id.add);
        Screen.idleUntil(() -> Screen.texts().contains("Cholesterol"));
        tapOnScreen(R.id.cholesterol_layout);
        ExamAddFormActivity form = next(home, ExamAddFormActivity.class);
        System.out.println("form " + Screen.texts());
        enter(form, R.string.chol, "5.0");
        enter(form, R.string.hdl, "1.2");
        enter(form, R.string.trig, "1.0");
        enter(form, R.string.glu, "5.5");
        System.out.println("form " + Screen.texts());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(form).clickMenuItem(R.id.done);
        Screen.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || form.isFinishing());
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screen.idleUntil(form::isFinishing);
        System.out.println("server " + Backend.get().table("exam"));

        home.findViewById(R.id.cholesterol_layout).performClick();
        ExamListActivity list = next(home, ExamListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Screen.idleUntil(() -> rv.getChildCount() == 1);
        System.out.println("list " + Screen.texts());
        rv.getChildAt(0).performClick();
        ExamViewFormActivity view = next(list, ExamViewFormActivity.class);
        Screen.idleUntil(() -> true);
        System.out.println("view " + Screen.texts());
        shadowOf(view).clickMenuItem(R.id.action_delete);
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(view::isFinishing);
        System.out.println("server " + Backend.get().table("exam"));
    }

    /** Home → data tab → Tests. */
    private static void testsTab(HomeActivity home) {
        ((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        Screen.idleUntil(() -> true);
        home.findViewById(R.id.tab_tests).performClick();
        Screen.idleUntil(() -> home.findViewById(R.id.cholesterol_layout) != null);
    }

    /** Types into the form row titled by titleRes and confirms it as the keyboard's Done key does. */
    private static void enter(Activity form, int titleRes, String value) {
        ViewGroup rows = form.findViewById(R.id.llExam);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.typeTV);
            if (title != null && title.getText().toString().equals(form.getString(titleRes))) {
                EditText et = rows.getChildAt(i).findViewById(R.id.valET);
                boolean got = et.requestFocus();
                System.out.println("DBG req=" + got + " has=" + et.hasFocus() + " focusable=" + et.isFocusable() + " tm=" + et.isInTouchMode() + " shown=" + et.isShown() + " att=" + et.isAttachedToWindow() + " winfocus=" + et.hasWindowFocus());
                et.setText(value);
                et.onEditorAction(EditorInfo.IME_ACTION_DONE);
                System.out.println("DBG after has=" + et.hasFocus() + " cur=" + form.getCurrentFocus());
                Screen.idleUntil(() -> true);
                System.out.println("DBG " + value + " focus=" + form.getCurrentFocus() + " data=" + dbgVm(form).getReportDataRows().getValue().toReportData());
                return;
            }
        }
        throw new AssertionError("no row " + form.getString(titleRes) + " in " + Screen.texts());
    }

    static com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamAddFormViewModel dbgVm(Activity a) {
        try { java.lang.reflect.Field f = a.getClass().getDeclaredField("viewModel$delegate"); f.setAccessible(true);
        return (com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamAddFormViewModel) ((kotlin.Lazy<?>) f.get(a)).getValue(); } catch (Exception e) { throw new AssertionError(e); }
    }

    /** Taps the view with this id in the top window that has one (e.g. a sheet over its activity). */
    private static void tapOnScreen(int id) {
        View found = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() ? root.findViewById(id) : null;
            if (v != null) found = v;
        }
        found.performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Screen.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** A patient of the test's own, 67 years old, signed up through the stand-in's API; returns the e-mail. */
    static String newPatient(String email, String gender) {
        post("verification", "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        String code = Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        b.addProperty("password", "Exam1234");
        b.addProperty("code", code);
        b.addProperty("firstname", "Eve");
        b.addProperty("lastname", "Stone");
        b.addProperty("gender", gender);
        b.addProperty("height", 162.0);
        b.addProperty("dob", LocalDate.now().minusYears(67).minusDays(10).toString());
        post("patient/signup", b.toString());
        return email;
    }

    private static void post(String path, String json) {
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                            URI.create(Backend.get().url() + "/v1/" + path))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
            assertTrue(path + ": " + r.body(), r.statusCode() == 200);
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
