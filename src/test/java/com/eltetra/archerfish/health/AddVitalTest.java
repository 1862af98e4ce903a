package com.eltetra.archerfish.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.ui.add_data.AddDataPefTipActivity;
import com.eltetra.archerfish.ui.add_data.AddDataTipActivity;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.utils.VitalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The add-by-hand form's checks, blood-sugar type, BMI and tips. */
@RunWith(RobolectricTestRunner.class)
public class AddVitalTest {
    private HomeActivity home;

    @Before
    public void logIn() {
        Jobs.countJobs();
        home = LoggedIn.as("alice@example.com", "Alice123");
        Jobs.jobsDone();
    }

    @After
    public void letJobsFinish() {
        Jobs.jobsDone();
    }

    private AddDataActivity openForm(String vitalType) {
        home.findViewById(R.id.fab).performClick();
        Steps.tapItem((GridView) Screen.view(R.id.item_grid), vitalType);
        return Steps.next(home, AddDataActivity.class);
    }

    private static long stored(String type) {
        double now = System.currentTimeMillis() / 1000.0;
        return DataModelSource.getInstance().getBetweenTimestamps(now - 3 * 86400, now + 3 * 86400, type, "1003").size();
    }

    private static void assertRefused(AddDataActivity add, String message) {
        shadowOf(add).clickMenuItem(R.id.add);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void emptyImpossibleOrFutureValuesAreRefused() {
        long before = stored("blood_pressure");
        AddDataActivity add = openForm("blood_pressure");
        assertRefused(add, add.getString(R.string.fill_all_items));
        Steps.type(add, "400", "84");
        assertRefused(add, add.getString(R.string.error_oob, VitalUtils.UI.getName("_bp_systolic")));
        Steps.type(add, "80", "120");
        assertRefused(add, add.getString(R.string.systolic_less_than_diastolic));

        // a measuring time tomorrow
        Steps.type(add, "128", "84");
        add.findViewById(R.id.time_value).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> true);
        assertRefused(add, add.getString(R.string.data_more_than_now));
        assertEquals(before, stored("blood_pressure"));
    }

    @Test
    public void bloodSugarTypeAndBmiAreStored() {
        AddDataActivity add = openForm("blood_sugar");
        ViewGroup rows = add.findViewById(R.id.data_layout);
        View typeValue = rows.getChildAt(1).findViewById(R.id.data_value);
        typeValue.performClick();
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(0);
        assertEquals(VitalUtils.UI.getBloodSugarTypeString("before_breakfast", false), ((EditText) typeValue).getText().toString());
        Steps.type(add, "6.1");
        shadowOf(add).clickMenuItem(R.id.add);
        assertTrue(add.isFinishing());
        DataModel sugar = DataModelSource.getInstance().getLatestData("blood_sugar", "1003");
        assertEquals("before_breakfast", sugar.childType);
        assertEquals(6.1, sugar.value1, 0.001);
        Jobs.nextJobsDone();

        // BMI follows the weight from the profile's height (165 cm)
        add = openForm("weight");
        rows = add.findViewById(R.id.data_layout);
        EditText weight = rows.getChildAt(0).findViewById(R.id.data_value);
        weight.requestFocus();
        weight.setText("70");
        weight.clearFocus();
        assertEquals("25.7", ((EditText) rows.getChildAt(2).findViewById(R.id.data_value)).getText().toString());
        shadowOf(add).clickMenuItem(R.id.add);
        Jobs.nextJobsDone();
        DataModel w = DataModelSource.getInstance().getLatestData("weight", "1003");
        assertEquals(70, w.value1, 0.001);
        assertEquals(25.71, w.value3, 0.01);
        assertEquals(1, w.state);
    }

    @Test
    public void tipsExplainPainScaleAndPefSteps() {
        AddDataActivity pain = openForm("pain");
        pain.findViewById(R.id.help_layout).performClick();
        Steps.next(pain, AddDataTipActivity.class);
        Screen.idleUntil(() -> Screen.texts().contains(pain.getString(R.string.paint_title_tip1)));
        assertTrue(Screen.texts().contains("7-10"));

        AddDataActivity pef = openForm("pef");
        pef.findViewById(R.id.help_layout).performClick();
        Steps.next(pef, AddDataPefTipActivity.class);
        assertTrue(Screen.texts().contains(pef.getString(R.string.step6) + pef.getString(R.string.pef_step6)));
    }
}
