package com.eltetra.archerfish.exam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.feature.exam.domain.models.ReportType;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamAddFormActivity;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamListActivity;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamViewFormActivity;
import com.eltetra.archerfish.feature.exam.presentation.ui.ExamViewPdfActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Lab tests and report download, from the Home screen's data tab. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private static final String PASSWORD = "Exam1234";
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);

    @Test
    public void addedCholesterolIsListedShowsDerivedValuesAndIsDeleted() {
        String email = newPatient("exam.chol@example.com", "F");
        HomeActivity home = LoggedIn.as(email, PASSWORD);
        testsTab(home);
        home.findViewById(R.id.cholesterol_layout).performClick();
        ExamListActivity none = next(home, ExamListActivity.class);
        Screen.idleUntil(() -> none.findViewById(R.id.emptyState).isShown());
        none.finish();
        Screen.idleUntil(() -> true); // back on Home

        shadowOf(home).clickMenuItem(R.id.add);
        Screen.idleUntil(() -> Screen.texts().contains("HbA1c"));
        tapTop(R.id.cholesterol_layout);
        ExamAddFormActivity form = next(home, ExamAddFormActivity.class);
        enter(form, R.string.chol, "5.0");
        enter(form, R.string.hdl, "1.2");
        enter(form, R.string.trig, "1.0");
        enter(form, R.string.glu, "5.5");
        shadowOf(form).clickMenuItem(R.id.done);
        Screen.idleUntil(form::isFinishing);
        JsonObject saved = exams(email).get(0);
        assertEquals("CHOLESTEROL", saved.get("type").getAsString());
        assertEquals(JsonParser.parseString("{\"CHOL\":5.0,\"GLU\":5.5,\"HDL\":1.2,\"TRIG\":1.0}"),
                saved.getAsJsonObject("data").get("result"));

        home.findViewById(R.id.cholesterol_layout).performClick();
        ExamListActivity list = next(home, ExamListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Screen.idleUntil(() -> rows.getChildCount() == 1);
        assertTrue(Screen.texts().contains(list.getString(R.string.submitted_by_myself)));
        rows.getChildAt(0).performClick();
        ExamViewFormActivity view = next(list, ExamViewFormActivity.class);
        Screen.idleUntil(() -> "2.8".equals(value(view, R.string.ldl_hdl)));
        assertEquals("5.5", value(view, R.string.glu));
        assertEquals("3.3", value(view, R.string.ldl));
        assertEquals("0.5", value(view, R.string.vldl));
        assertEquals("4.2", value(view, R.string.chol_hdl));

        shadowOf(view).clickMenuItem(R.id.action_delete);
        confirmDelete(view);
        assertTrue(exams(email).isEmpty());
    }

    @Test
    public void formTakesValuesInTheUnitsItShowsAndRejectsOthers() {
        String email = newPatient("exam.rules@example.com", "F");
        HomeActivity home = LoggedIn.as(email, PASSWORD);

        ExamAddFormActivity hba1c = form(home, ReportType.HBA1C);
        enter(hba1c, R.string.ifcc, "48");
        assertEquals("6.5", value(hba1c, R.string.ngsp));
        assertEquals("7.8", value(hba1c, R.string.eag));
        enter(hba1c, R.string.ngsp, "25");
        assertEquals(hba1c.getString(R.string.error_value_oob), ShadowToast.getTextOfLatestToast());
        enter(hba1c, R.string.ngsp, "six");
        assertEquals(hba1c.getString(R.string.error_invalid_number), ShadowToast.getTextOfLatestToast());

        ExamAddFormActivity creatinine = form(home, ReportType.CREATININE_BLOOD);
        int toasts = ShadowToast.shownToastCount();
        enter(creatinine, R.string.creatinine, "80");
        enter(creatinine, R.string.sugar_hemoglobin, "13.5");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("69.62", value(creatinine, R.string.egfr));
        shadowOf(creatinine).clickMenuItem(R.id.done);
        Screen.idleUntil(creatinine::isFinishing);
        JsonObject result = exams(email).get(0).getAsJsonObject("data").getAsJsonObject("result");
        assertEquals(0.08, result.get("creatinine").getAsDouble(), 1e-9);
        assertEquals(13.5, result.get("hemoglobin").getAsDouble() * 1.6113, 1e-9);

        ExamAddFormActivity uric = form(home, ReportType.URICACID_BLOOD);
        enter(uric, R.string.uric_acid, "300");
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(uric).clickMenuItem(R.id.done);
        Screen.idleUntil(uric::isFinishing);
        assertEquals(0.3, exams(email).get(0).getAsJsonObject("data").getAsJsonObject("result")
                .get("uricacid").getAsDouble(), 1e-9);

        ExamAddFormActivity chair = form(home, ReportType.CHAIRSTAND);
        assertEquals("11", value(chair, R.string.chair_stand_avg));
        enter(chair, R.string.chair_stand_times, "150");
        assertEquals(chair.getString(R.string.error_value_oob), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportPdfIsDownloadedShownAndDeletedAndAMissingOneShowsTheError() throws Exception {
        String email = newPatient("exam.pdf@example.com", "M");
        String token = token(email);
        String url = call("POST", "visit", token, "application/pdf", PDF).getAsJsonObject().get("url").getAsString();
        double now = System.currentTimeMillis() / 1000.0;
        postAbpm(token, url, now - 60);
        postAbpm(token, Backend.get().url() + "/files/lost.pdf", now - 86400);
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        HomeActivity home = LoggedIn.as(email, PASSWORD);
        testsTab(home);
        home.findViewById(R.id.continuous_bp_layout).performClick();
        ExamListActivity list = next(home, ExamListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Screen.idleUntil(() -> rows.getChildCount() == 2);

        rows.getChildAt(1).performClick();
        ExamViewPdfActivity lost = next(list, ExamViewPdfActivity.class);
        Screen.idleUntil(() -> lost.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, lost.findViewById(R.id.pdfView).getVisibility());
        assertFalse(new File(lost.getCacheDir(), "lost.pdf").exists());

        rows.getChildAt(0).performClick();
        ExamViewPdfActivity pdf = next(list, ExamViewPdfActivity.class);
        File stored = new File(pdf.getCacheDir(), fileName);
        // stored as served; this host has no PDF engine (PdfRenderer's native side), so the page itself can't be drawn
        Screen.idleUntil(() -> stored.exists() && pdf.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertArrayEquals(PDF, Files.readAllBytes(stored.toPath()));
        assertTrue(Screen.texts().contains("24h blood pressure"));

        shadowOf(pdf).clickMenuItem(R.id.action_delete);
        confirmDelete(pdf);
        assertEquals(1, exams(email).size());
    }

    // ---- steps ----

    /** Home → data tab → Tests. */
    private static void testsTab(HomeActivity home) {
        ((TabHost) home.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        Screen.idleUntil(() -> true);
        home.findViewById(R.id.tab_tests).performClick();
        Screen.idleUntil(() -> home.findViewById(R.id.cholesterol_layout) != null);
    }

    /** The add form as the options sheet opens it. */
    private static ExamAddFormActivity form(Activity from, ReportType type) {
        Intent i = ExamAddFormActivity.Companion.createIntent(from, type);
        ExamAddFormActivity form = Robolectric.buildActivity(ExamAddFormActivity.class, i).setup().get();
        Screen.idleUntil(() -> ((ViewGroup) form.findViewById(R.id.llExam)).getChildCount() > 0);
        return form;
    }

    private static EditText field(Activity screen, int titleRes) {
        ViewGroup rows = screen.findViewById(R.id.llExam);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.typeTV);
            if (title != null && title.getText().toString().equals(screen.getString(titleRes))) {
                return rows.getChildAt(i).findViewById(R.id.valET);
            }
        }
        throw new AssertionError("no row " + screen.getString(titleRes) + " in " + Screen.texts());
    }

    private static String value(Activity screen, int titleRes) {
        return field(screen, titleRes).getText().toString();
    }

    /** Types into a row and confirms it with the keyboard's Done key. */
    private static void enter(Activity form, int titleRes, String text) {
        EditText et = field(form, titleRes);
        assertTrue(et.requestFocus());
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screen.idleUntil(() -> true);
    }

    private static void confirmDelete(Activity screen) {
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screen.texts().contains(screen.getString(R.string.delete_test_confirm)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(screen::isFinishing);
    }

    /** Taps the view with this id in the top window that has one (a sheet over its activity). */
    private static void tapTop(int id) {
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

    // ---- the stand-in, as the patient's clinic and the server see it ----

    /** The patient's exams on the server, newest first. */
    private static List<JsonObject> exams(String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.get().table("exam").asMap().values()) {
            if (email.equals(e.getAsJsonObject().getAsJsonObject("patient").get("email").getAsString())) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String token(String email) {
        return call("POST", "v1/patient/auth", null, "application/json", "{\"email\":\"" + email + "\",\"password\":\""
                + PASSWORD + "\"}").getAsJsonObject().get("token").getAsString();
    }

    private static void postAbpm(String token, String reportUrl, double examTime) {
        call("POST", "v1/exam", token, "application/json", "{\"type\":\"ABPM\",\"title\":\"24h blood pressure\","
                + "\"description\":\"\",\"source\":\"INTERNAL\",\"tag\":\"SCREENING\",\"close_reason\":\"FINISHED\","
                + "\"exam_time\":" + examTime + ",\"data\":{\"note\":\"\",\"report_file\":\"" + reportUrl
                + "\",\"report_file_format\":\"pdf\"}}");
    }

    /** A patient of the test's own (67 years old, 162 cm), signed up through the stand-in's API; returns the e-mail. */
    static String newPatient(String email, String gender) {
        call("POST", "v1/verification", null, "application/json", "{\"email\":\"" + email + "\",\"type\":\"signup\"}");
        JsonObject b = new JsonObject();
        b.addProperty("email", email);
        b.addProperty("password", PASSWORD);
        b.addProperty("code", Backend.get().table("code").getAsJsonObject("signup:" + email).get("code").getAsString());
        b.addProperty("firstname", "Eve");
        b.addProperty("lastname", "Stone");
        b.addProperty("gender", gender);
        b.addProperty("height", 162.0);
        b.addProperty("dob", LocalDate.now().minusYears(67).minusDays(10).toString());
        call("POST", "v1/patient/signup", null, "application/json", b.toString());
        return email;
    }

    private static JsonElement call(String method, String path, String token, String type, Object body) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(Backend.get().url() + "/" + path))
                    .header("Content-Type", type).method(method, body instanceof byte[]
                            ? HttpRequest.BodyPublishers.ofByteArray((byte[]) body)
                            : HttpRequest.BodyPublishers.ofString((String) body));
            if (token != null) b.header("Authorization", token);
            HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(path + ": " + r.body(), 200, r.statusCode());
            return JsonParser.parseString(r.body());
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
