/*
 * Shows the device named in the launching intent and tracks whether it is connected. onCreate
 * looks up a MedicalDeviceModel keyed by the device name; when one is found it shows the category
 * display name and model, sets the off icon for the category and starts the BLE service for that
 * name and mac. A local broadcast of BLE connection updates carries the connected vital types, and
 * the icon switches to its on or off form by whether the device's vital type is among them.
 * onDestroy undoes both registrations and calls startBleService again with an empty name and mac.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.MedicalDeviceModel;
import com.eltetra.archerfish.data.source.MedicalDeviceSource;
import com.eltetra.archerfish.databinding.ActivityScannedDeviceBinding;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Activity that shows information about a scanned device
 */
public class ScannedDeviceInfoActivity extends AppCompatActivity {

    /**
     * deviceName and category are kept for the broadcast handler; category stays null when no
     * model matched the name.
     */
    private String deviceName;
    private String category;

    private ActivityScannedDeviceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScannedDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setStatusBar();
        // Both registrations here are undone in onDestroy.
        OttoConfig.getInstance().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());
        if (getIntent() != null) {
            String systemId = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_DEVICE_SYSTEM_ID");
            deviceName = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME");
            String mac = getIntent().getStringExtra("com.eltetra.archerfish.EXTRA_DEVICE_MAC");
            // The lookup is keyed by the device name.
            MedicalDeviceModel deviceModel = MedicalDeviceSource.getInstance().getByID(deviceName);
            if (deviceModel != null) {
                category = deviceModel.category;
                String displayName = deviceModel.categoryDisplayName + " " +
                        deviceModel.model;
                binding.deviceNameTextView.setText(displayName);
                binding.deviceTypeImageView.setImageResource(getDeviceIconOff(deviceModel.category));
                // The BLE service is started only for a known model, with the name and mac from
                // the intent.
                ChronicApplication.getInstance().startBleService(false, deviceName, mac);
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void setStatusBar() {
        Window window = getWindow();
        // White status bar with the light flag, so the status bar icons are drawn dark and stay
        // visible.
        window.setStatusBarColor(getResources().getColor(R.color.white));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Maps a category code to its off icon; any other code returns 0.
     */
    private int getDeviceIconOff(String category) {
        switch (category) {
            case "POM":
                return R.mipmap.icon_scan_oxygen_off;
            case "BSC":
                return R.mipmap.icon_scan_weightoff;
            case "BPM":
                return R.mipmap.icon_scan_pressure_off;
            case "BGM":
                return R.mipmap.icon_scan_glucose_off;
            case "THM":
                return R.mipmap.icon_scan_temperature_off;
            case "ECG":
                return R.mipmap.icon_scan_ecg_off;
            default:
                return 0;
        }
    }

    /**
     * Same codes as getDeviceIconOff, mapped to the on icons; any other code returns 0.
     */
    private int getDeviceIconOn(String category) {
        switch (category) {
            case "POM":
                return R.mipmap.icon_scan_oxygen;
            case "BSC":
                return R.mipmap.icon_scan_weight;
            case "BPM":
                return R.mipmap.icon_scan_pressure;
            case "BGM":
                return R.mipmap.icon_scan_glucose;
            case "THM":
                return R.mipmap.icon_scan_temperature;
            case "ECG":
                return R.mipmap.icon_scan_ecg;
            default:
                return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.close) {
            // The close menu item acts the same as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoConfig.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        ChronicApplication.getInstance().startBleService(false, "", "");
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // The only action this screen listens for; the receiver also checks it before reading the
        // extra.
        intentFilter.addAction("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED");
        return intentFilter;
    }

    /**
     * The icon is on while the connected vital types include this device's type. A name that
     * matched no model (no category) leaves the screen as it is.
     */
    private void updateConnectedStatusAndTip(List<String> tabIds) {
        if (category == null) return;
        boolean connected = tabIds.contains(MedicalDeviceSource.getInstance().getDeviceVitalType(deviceName));
        binding.deviceTypeImageView.setImageResource(connected ? getDeviceIconOn(category) : getDeviceIconOff(category));
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED".equals(action)) {
                // The extra holds the vital types currently connected, passed as a list to
                // updateConnectedStatusAndTip.
                String[] tabIds = intent.getStringArrayExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY");
                updateConnectedStatusAndTip(Arrays.asList(tabIds));
            }
        }
    };

}
