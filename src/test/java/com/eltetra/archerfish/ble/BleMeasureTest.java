package com.eltetra.archerfish.ble;

import static com.eltetra.archerfish.ble.FakeDevice.NOTIFY;
import static com.eltetra.archerfish.ble.FakeDevice.WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleMeasureTest {
    static final String TICD = "00001523-1212-EFDE-1523-785FEABCD123", TICD_CHAR = "00001524-1212-EFDE-1523-785FEABCD123";

    /** A FORA (TICD) reply: 0x51, command, four data bytes, 0xA5, checksum over the seven bytes before it. */
    static int[] ticd(int cmd, int d0, int d1, int d2, int d3) {
        int[] f = {0x51, cmd, d0, d1, d2, d3, 0xA5, 0};
        for (int i = 0; i < 7; i++) f[7] += f[i];
        f[7] &= 0xFF;
        return f;
    }

    static long vitals(String type) {
        return Backend.get().table("vital").entrySet().stream()
                .filter(e -> type.equals(((JsonObject) e.getValue()).get("type").getAsString())
                        && "1003".equals(((JsonObject) e.getValue()).get("patient_id").getAsString())).count();
    }

    @After
    public void stopService() {
        FakeDevice.stopBleService();
    }

    @Test
    public void cuffReadingOpensAddDataAndIsSavedAndSynced() {
        FakeDevice.radioOn();
        LoggedIn.as("alice@example.com", "Alice123");
        FakeDevice.startBleService();
        long before = vitals("blood_pressure");

        Intent add = cuffReading("00:11:22:33:44:55", 0x01, 128, 84, 71);
        Robolectric.buildActivity(AddDataActivity.class, add).setup().windowFocusChanged(true);
        Screen.idleUntil(() -> Screen.texts().contains("128") && Screen.texts().contains("84") && Screen.texts().contains("71"));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View confirm = root.findViewById(R.id.confirm_image_button);
            if (confirm != null && confirm.isShown()) Screen.tap(confirm);
        }
        Screen.idleUntil(() -> vitals("blood_pressure") == before + 1);
        assertTrue(Backend.get().table("mapping").toString().contains("2301abcdef01"));
    }

    @Test
    public void cuffPulseOf128OrMoreReachesAddDataUnsigned() throws Exception {
        FakeDevice.radioOn();
        LoggedIn.as("alice@example.com", "Alice123");
        FakeDevice.startBleService();

        Intent add = cuffReading("00:11:22:33:44:56", 0x02, 150, 95, 132);
        assertEquals(132, new JSONObject(add.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP")).getInt("_ph_pulse_rate"));
    }

    /** A FORA cuff with this address measures once; returns the screen the app opens for the reading. */
    private static Intent cuffReading(String address, int serialEnd, int systolic, int diastolic, int pulse) {
        FakeDevice cuff = new FakeDevice("FORA P30 PLUS", address).service(TICD, TICD_CHAR, NOTIFY | WRITE);
        cuff.onWrite = (uuid, b) -> {
            if (b[1] == 0x33) cuff.send(TICD_CHAR, ticd(0x33, 0, 0, 0, 0));
            if (b[1] == 0x26) cuff.send(TICD_CHAR, ticd(0x26, systolic, 0, diastolic, pulse));
        };
        cuff.advertise(0x0123, 0xAB, 0xCD, 0xEF, serialEnd);
        FakeDevice.run(3000);

        Intent add = FakeDevice.nextActivity();
        assertEquals(AddDataActivity.class.getName(), add.getComponent().getClassName());
        return add;
    }
}
