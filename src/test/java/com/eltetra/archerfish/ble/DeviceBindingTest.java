package com.eltetra.archerfish.ble;

import static com.eltetra.archerfish.ble.FakeDevice.INDICATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.eltetra.archerfish.Backend;
import com.eltetra.archerfish.Jobs;
import com.eltetra.archerfish.LoggedIn;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.Screen;
import com.eltetra.archerfish.job.SyncBlacklistJob;
import com.eltetra.archerfish.service.BLEHandlerService;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.overview.QRCodeActivity;
import com.eltetra.archerfish.ui.overview.ScannedDeviceInfoActivity;
import com.eltetra.archerfish.ui.settings.DeviceManagementActivity;
import com.eltetra.archerfish.ui.settings.SettingsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** A device bound by its QR code; the device management list (system ids, mapping upload, blacklist). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {
    static final String THERMOMETER = "00001809-0000-1000-8000-00805f9b34fb", TEMP_CHAR = "00002a1c-0000-1000-8000-00805f9b34fb";

    @After
    public void stopService() {
        FakeDevice.stopBleService();
    }

    @Test
    public void qrCodeOpensTheDeviceAndTheServiceTakesOnlyThatDevice() {
        FakeDevice.radioOn();
        LoggedIn.as("alice@example.com", "Alice123");
        FakeDevice.startBleService();
        ActivityController<QRCodeActivity> qr = Robolectric.buildActivity(QRCodeActivity.class).setup();
        BarcodeCallback camera = ReflectionHelpers.getField(
                ((DecoratedBarcodeView) qr.get().findViewById(R.id.barcode_scanner_view)).getBarcodeView(), "callback");
        // no speaker here: Robolectric's MediaPlayer can't take the beep's asset file on this JVM
        ReflectionHelpers.<BeepManager>getField(qr.get(), "beepManager").setBeepEnabled(false);
        camera.barcodeResult(new BarcodeResult(new Result(
                "https://devices.example/d?id=0a0b0c&name=TEMP&mac=00:00:00:00:05:01", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(qr.get().isFinishing());

        ActivityController<ScannedDeviceInfoActivity> info =
                Robolectric.buildActivity(ScannedDeviceInfoActivity.class, FakeDevice.nextActivity()).setup();
        assertTrue(Screen.texts().contains("Thermometer U03"));
        FakeDevice.startBleService(); // the screen restarts the scan for this device only
        FakeDevice other = new FakeDevice("Samico GL", "00:00:00:00:05:02").systemId(1, 2, 3, 4, 5, 6, 7, 8);
        FakeDevice scanned = new FakeDevice("TEMP", "00:00:00:00:05:01").service(THERMOMETER, TEMP_CHAR, INDICATE);
        other.advertise(-1);
        scanned.advertise(-1); // no System ID read first: the code binds it
        FakeDevice.run(1000);
        assertEquals(0, other.connections);
        assertEquals(1, scanned.connections);
        // its icon turns on while it is connected, and off when it goes
        ImageView icon = info.get().findViewById(R.id.device_type_image_view);
        Screen.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_scan_temperature);
        scanned.leave();
        Screen.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_scan_temperature_off);

        info.pause().stop().destroy(); // closing the screen ends the device filter
        FakeDevice.startBleService();
        other.advertise(-1);
        assertEquals(1, other.connections); // now taken: connected once to read its System ID
    }

    @Test
    public void deviceListReadsSystemIdsUploadsMappingsAndShowsBlacklist() throws Exception {
        FakeDevice.radioOn();
        LoggedIn.as("alice@example.com", "Alice123");
        staff("{\"SystemID\":\"a1a2a3a4a5a6a7a8\",\"DeviceName\":\"\",\"locked\":true}");
        FakeDevice free = new FakeDevice("TEMP", "00:00:00:00:06:01").systemId(0xb1, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8);
        FakeDevice reserved = new FakeDevice("Samico GL", "00:00:00:00:06:02").systemId(0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.device_management_layout).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityController<DeviceManagementActivity> dm = Robolectric.buildActivity(DeviceManagementActivity.class, open).setup();
        // it scans once the blacklist is synced
        Screen.idleUntil(() -> !shadowOf(FakeDevice.adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        free.advertise(-1);
        reserved.advertise(-1);
        Screen.idleUntil(() -> Backend.get().table("mapping").toString().contains("b1b2b3b4b5b6b7b8")
                && Backend.get().table("mapping").toString().contains("a1a2a3a4a5a6a7a8"));
        free.advertise(-1);
        reserved.advertise(-1);
        assertTrue(Screen.texts().toString(), Screen.texts().containsAll(java.util.List.of("Thermometer U03", "Available",
                "Blood Glucose Meter U03", "Reserved by the system")));

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dm.get().onBackPressed();
        assertTrue(dm.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dm.get()).getResultCode());
        // the BLE service it paused is started again
        assertEquals(BLEHandlerService.ACTION_CONTROL_SCAN, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void aBlacklistEntryRemovedOnTheServerMovesTheSyncCursorPastItsRemoval() throws Exception {
        Jobs.countJobs();
        LoggedIn.as("alice@example.com", "Alice123");
        Jobs.jobsDone();
        staff("{\"SystemID\":\"c1c2c3c4c5c6c7c8\",\"DeviceName\":\"\",\"locked\":true}");
        HttpClient http = HttpClient.newHttpClient();
        http.send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/device/c1c2c3c4c5c6c7c8")).header("Authorization", staffToken())
                .DELETE().build(), HttpResponse.BodyHandlers.ofString());

        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncBlacklistJob());
        Jobs.nextJobsDone();
        // the stored cursor covers the removal, so the next sync doesn't fetch the entry again
        double removed = Backend.get().table("blacklist").getAsJsonObject("c1c2c3c4c5c6c7c8").get("delete_time").getAsDouble();
        assertTrue(Double.parseDouble(RuntimeEnvironment.getApplication().getSharedPreferences("archerfish", Context.MODE_PRIVATE)
                .getString("sp_task_blacklist_timestamp", "0")) >= removed);
    }

    static String staffToken() throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/patient/auth"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"dr.lee@example.com\",\"password\":\"Doctor123\"}"))
                .header("Content-Type", "application/json").build(), HttpResponse.BodyHandlers.ofString()).body()
                .replaceAll(".*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    static void staff(String blacklistEntry) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String token = http.send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/patient/auth"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"dr.lee@example.com\",\"password\":\"Doctor123\"}"))
                .header("Content-Type", "application/json").build(), HttpResponse.BodyHandlers.ofString()).body()
                .replaceAll(".*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        http.send(HttpRequest.newBuilder(URI.create(Backend.get().url() + "/v1/device")).header("Authorization", token)
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(blacklistEntry)).build(),
                HttpResponse.BodyHandlers.ofString());
    }
}
