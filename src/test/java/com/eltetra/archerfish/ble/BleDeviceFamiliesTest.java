package com.eltetra.archerfish.ble;

import static com.eltetra.archerfish.ble.FakeDevice.INDICATE;
import static com.eltetra.archerfish.ble.FakeDevice.NOTIFY;
import static com.eltetra.archerfish.ble.FakeDevice.WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.ui.add_data.AddDataActivity;
import com.eltetra.archerfish.utils.VitalUtils;
import com.welsanex.blepro.ext.BleServiceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/** Each device family's bytes, decoded by its handler, reach the app as the reading AddDataActivity is opened with. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceFamiliesTest {
    static final String FFF0 = "0000fff0-0000-1000-8000-00805f9b34fb", FFF1 = "0000fff1-0000-1000-8000-00805f9b34fb",
            FFF2 = "0000fff2-0000-1000-8000-00805f9b34fb";

    @Before
    public void homeWithBleService() {
        FakeDevice.radioOn();
        LoggedIn.as("alice@example.com", "Alice123");
        FakeDevice.startBleService();
    }

    @After
    public void stopService() {
        FakeDevice.stopBleService();
    }

    static JSONObject reading(String type) throws Exception {
        Screen.idleUntil(FakeDevice::activityStarted);
        Intent add = FakeDevice.nextActivity();
        assertEquals(AddDataActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(type, add.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE"));
        // the next reading reopens the screen only after the app's add-data timeout (1 s)
        Screen.idleUntil(VitalUtils.BT::isBLEAddDataTimeoutPassed);
        return new JSONObject(add.getStringExtra("com.eltetra.archerfish.EXTRA_VITAL_MAP"));
    }

    @Test
    public void oximeterThermometerScaleAndGlucoseMeter() throws Exception {
        // BerryMed oximeter, bound by its advertised id: 5-byte frames, pulse bit 7 in byte 2
        String pomChar = "49535343-1e4d-4bd9-ba61-23c647249616";
        FakeDevice oximeter = new FakeDevice("BerryMed", "00:00:00:00:01:01")
                .service("49535343-fe7d-4ae5-8fa9-9fafd205e455", pomChar, NOTIFY);
        oximeter.advertise(0x0042, 1, 2, 3);
        FakeDevice.run(1000);
        oximeter.send(pomChar, 0x81, 0x05, 0x40, 0x16, 97);
        JSONObject r = reading("oxygen_saturation");
        assertEquals(97, r.getInt("_o2_saturation"));
        assertEquals(150, r.getInt("_ph_pulse_rate"));
        oximeter.leave();

        // Health Thermometer: first seen, the app connects once to read its System ID and binds it; then it measures
        String tempChar = "00002a1c-0000-1000-8000-00805f9b34fb";
        FakeDevice thermometer = new FakeDevice("TEMP", "00:00:00:00:01:02").systemId(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88)
                .service("00001809-0000-1000-8000-00805f9b34fb", tempChar, INDICATE);
        thermometer.advertise(-1);
        FakeDevice.run(100);
        assertFalse(FakeDevice.activityStarted());
        thermometer.advertise(-1);
        FakeDevice.run(1000);
        assertEquals(2, thermometer.connections);
        thermometer.send(tempChar, 0x00, 0x6E, 0x01, 0x00, 0xFF);
        assertEquals(36.6, reading("temperature").getDouble("temperature"), 0.001);
        Screen.idleUntil(() -> Backend.get().table("mapping").toString().contains("1122334455667788"));
        thermometer.leave();

        // Chipsea scale: the app writes its start command, the scale answers with the weight in 0.1 kg
        FakeDevice scale = new FakeDevice("Chipsea-BLE", "00:00:00:00:01:03").service(FFF0, FFF1, NOTIFY, FFF2, WRITE);
        scale.advertise(-1);
        FakeDevice.run(1100);
        scale.send(FFF1, 0xCA, 0x10, 0x0E, 0x01, 0x00, 0x02, 0xD5);
        assertEquals(72.5, reading("weight").getDouble("_wt_value"), 0.001);
        scale.leave();

        // Glucose Service meter: a measurement of 99 mg/dL given in kg/L (SFLOAT 99e-5)
        String bgmChar = "00002a18-0000-1000-8000-00805f9b34fb";
        FakeDevice glucose = new FakeDevice("Samico GL", "00:00:00:00:01:04").systemId(0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08)
                .service("00001808-0000-1000-8000-00805f9b34fb", bgmChar, NOTIFY);
        glucose.advertise(-1);
        FakeDevice.run(100);
        glucose.advertise(-1);
        FakeDevice.run(1100);
        glucose.send(bgmChar, 0x02, 0x01, 0x00, 0xE9, 0x07, 0x05, 0x11, 0x08, 0x1E, 0x00, 0x63, 0xB0, 0x11);
        assertEquals(5.5, reading("blood_sugar").getDouble("_bs_value"), 0.001);
    }

    @Test
    public void chipseaScaleSkipsAShortFrameAndGivesTheNextWeight() throws Exception {
        FakeDevice scale = new FakeDevice("Chipsea-BLE", "00:00:00:00:01:13").service(FFF0, FFF1, NOTIFY, FFF2, WRITE);
        scale.advertise(-1);
        FakeDevice.run(1100);
        scale.send(FFF1, 0xCA, 0x10, 0x02);
        scale.send(FFF1, 0xCA, 0x10, 0x0E, 0x01, 0x00, 0x03, 0x20);
        assertEquals(80.0, reading("weight").getDouble("_wt_value"), 0.001);
    }

    @Test
    public void valberiaAndLepuCuffsThroughTheirSdks() throws Exception {
        // Valberia NIBP03 advertises DATA when it holds a reading; its SDK reads the newest record
        Calendar now = Calendar.getInstance();
        FakeDevice nibp = new FakeDevice("NIBP03", "00:00:00:00:02:01").service(FFF0, FFF1, NOTIFY, FFF2, WRITE);
        nibp.onWrite = (uuid, b) -> {
            switch (b[0] & 0xFF) {
                case 0x80: nibp.send(FFF1, 0xF0, 0x00); break;
                case 0x83: nibp.send(FFF1, 0xF3, 0x00, 0x00); break;
                case 0x90: nibp.send(FFF1, 0xE0, 1, 0, 1, 0, 0); break;
                case 0x91:
                    if (b[1] == 0) nibp.send(FFF1, 0xE1, 0x40, now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1,
                            now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND), 0, 0, 0, 126, 0, 97, 82, 68, 0, 0);
                    break;
                default: break;
            }
        };
        nibp.advertise(0x0001, 'D', 'A', 'T', 'A');
        JSONObject r = reading("blood_pressure");
        assertEquals(VitalUtils.Calc.mmHgToKPa(126), r.getDouble("_bp_systolic"), 0.001);
        assertEquals(VitalUtils.Calc.mmHgToKPa(82), r.getDouble("_bp_diastolic"), 0.001);
        assertEquals(68, r.getInt("_ph_pulse_rate"));
        Screen.idleUntil(() -> nibp.gatt != null && shadowOf(nibp.gatt).isClosed());

        // LEPU BP2: A5 frames; the time sync opens the realtime task, whose result frame carries the reading
        FakeDevice bp2 = new FakeDevice("BP2 0457", "00:00:00:00:02:02").service(FFF0, FFF1, NOTIFY, FFF2, WRITE);
        bp2.onWrite = (uuid, b) -> {
            if (b[1] == 1) bp2.send(FFF1, ints(BleServiceHelper.frame(1, new byte[0])));
            if (b[1] == 5) bp2.send(FFF1, ints(BleServiceHelper.frame(6, new byte[]{1, 0, 0, 0, (byte) 131, 0, 86, 0, 101, 0, 77, 0, 0, 0})));
        };
        FakeDevice.run(1100);
        bp2.advertise(-1);
        r = reading("blood_pressure");
        assertEquals(VitalUtils.Calc.mmHgToKPa(131), r.getDouble("_bp_systolic"), 0.001);
        assertEquals(77, r.getInt("_ph_pulse_rate"));
    }

    static int[] ints(byte[] b) {
        int[] out = new int[b.length];
        for (int i = 0; i < b.length; i++) out[i] = b[i] & 0xFF;
        return out;
    }

    @Test
    public void qnScaleEndsAtTheSdkLicenceRefusal() {
        FakeDevice qn = new FakeDevice("QN-Scale", "00:00:00:00:03:01");
        qn.advertise(0xFFFF, 0x12, 0x34, 0x56);
        Screen.idleUntil(() -> ShadowLog.getLogsForTag("QNBleApi-qnsdkX-2.28.1").stream()
                .anyMatch(l -> l.msg.startsWith("connectWspDevice")));
        FakeDevice.run(8000);
        assertEquals(0, qn.connections);
        assertFalse(FakeDevice.activityStarted());
    }
}
