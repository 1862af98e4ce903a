package com.eltetra.archerfish.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the health tests share: what a user does, and waiting for the app's jobs. */
final class Steps {
    private Steps() {}

    /** Taps the vitals tab's refresh once no sync runs, and waits for the sync it queues. */
    static void refresh() {
        Jobs.jobsDone();
        Screen.view(R.id.sync_data).performClick();
        Jobs.nextJobsDone();
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
        }
        return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the row of a list or grid whose item equals the given one. */
    static void tapItem(AdapterView<?> list, Object item) {
        int i = indexOf(list, item);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The position of an item in a list or grid. */
    static int indexOf(AdapterView<?> list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no item " + item);
    }

    /** Types values into the rows of the add-data form, in order. */
    static void type(Activity add, String... values) {
        ViewGroup rows = add.findViewById(R.id.data_layout);
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.data_value)).setText(values[i]);
        }
    }

    /** Another device of the logged-in patient sends readings to the server (v1/vitals). */
    static void otherDeviceSends(String vitalsJsonArray) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.get().url() + "/v1/vitals?tpz=0").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", ChronicApplication.getInstance().getAppToken());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(vitalsJsonArray.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError("stand-in answered " + c.getResponseCode());
        c.getInputStream().readAllBytes();
    }
}
