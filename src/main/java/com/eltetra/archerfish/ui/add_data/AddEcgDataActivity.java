/*
 * Guides the user through pulling one ECG recording from a nearby recorder and storing it for the
 * current profile. On create it stops the app-wide BLE service and registers the device-library
 * event observers. It then walks a chain of checks (BLE feature, permissions, location services,
 * adapter enabled) that ends in a timed BLE scan; a recognised device name picks the guide
 * pictures and makes the get-result menu item appear. That item connects over one of three routes:
 * the ValberiaSdk callbacks, ValberiaClassicPM10Handler with Otto events, or the BleServiceHelper
 * event chain for ER2 and DuoEK names. Each route writes the waveform to a file and opens
 * EcgDetailActivity, whose result either stores the record and schedules a sync or deletes the
 * file.
 */
package com.eltetra.archerfish.ui.add_data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valberia.pm10.code.bean.DeviceParameter;
import com.valberia.pm10.code.bean.EcgData;
import com.valberia.pm10.code.callback.BluetoothSearchCallback;
import com.valberia.pm10.code.callback.CommunicateCallback;
import com.valberia.pm10.code.callback.ConnectCallback;
import com.valberia.pm10.code.callback.SetDeviceParameterCallback;
import com.valberia.pm10.code.connect.ValberiaSdk;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.databinding.ActivityAddEcgDataBinding;
import com.eltetra.archerfish.entity.EcgInfo;
import com.eltetra.archerfish.job.SyncJobNew;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.EcgStateEvent;
import com.eltetra.archerfish.service.ValberiaClassicPM10Handler;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.health_data.EcgDetailActivity;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.MD5Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.welsanex.blepro.event.InterfaceEvent;
import com.welsanex.blepro.ext.BleServiceHelper;
import com.welsanex.blepro.ext.CrcError;
import com.welsanex.blepro.ext.er2.DeviceInfo;
import com.welsanex.blepro.ext.er2.Er2AnalysisFile;
import com.welsanex.blepro.ext.er2.Er2EcgFile;
import com.welsanex.blepro.ext.er2.Er2File;
import com.welsanex.blepro.objs.Bluetooth;
import com.welsanex.blepro.utils.DecompressUtil;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Callbacks from the Bluetooth libraries hand their UI work to the main thread through
 * runOnUiThread, directly or via showLoading and showDialog. Every place this class closes the
 * screen goes through finishBack, so the connections are always torn down and the app BLE service
 * restarted before finish.
 */
public class AddEcgDataActivity extends AppCompatActivity {

    private final Logger logger = new Logger(getClass().getSimpleName(), false);

    /**
     * Receives the outcome of EcgDetailActivity started by showEcgData. It is registered in
     * onCreate before the activity is started, which the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    private ActivityAddEcgDataBinding binding;

    /**
     * The first scan result whose name matched PM10, ER2 or DuoEK, or null. Besides choosing the
     * connect route, a non-null value makes the options menu appear and makes searchCallback
     * ignore later results.
     */
    private ScanResult scanResult;
    private ValberiaSdk valberiaSdk;

    /**
     * Only connect and stop are called on it in this class. The classic route's progress and
     * results are taken from the Otto events handled in ottoEcgStateEvent and ottoEcgInfo.
     */
    private final ValberiaClassicPM10Handler valberiaClassicPM10Handler = new ValberiaClassicPM10Handler();

    /**
     * Set by the discovery receiver in classicBluetoothSearch. It is the second way the get-result
     * menu becomes available when no BLE scanResult exists.
     */
    private BluetoothDevice classicPM10Device;

    /**
     * Built from the ER2 analysis ("a") file and finished once the matching wave ("R") file
     * arrives. The "R" branch of the read-complete observer writes into it, so the analysis file
     * must be read first.
     */
    private EcgInfo tmpEcgInfo;
    /**
     * Holds the newest "a" file name, then the matching "R" name after the analysis step. The
     * CRC-error observer rereads whatever name is stored here, so a retry repeats the most recent
     * file request.
     */
    private String latestFilename;

    /**
     * Cleared when a connection starts so repeated taps on the menu item cannot start a second
     * one. It is set back to true only when the user dismisses a dialog shown with exitAfter
     * false.
     */
    private boolean canGetResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAddEcgDataBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The extra "ecg_info" must be present for either branch to run. With it, RESULT_OK stores
        // the record and RESULT_CANCELED deletes the wave file and leaves; other codes do nothing.
        // Without it, only a toast is shown and the screen stays open.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent resultIntent = result.getData();
                    EcgInfo ecgInfo = resultIntent != null ? resultIntent.getParcelableExtra("ecg_info") : null;
                    if (ecgInfo != null) {
                        switch (result.getResultCode()) {
                            case RESULT_OK: {
                                saveEcg(ecgInfo);
                                break;
                            }
                            case RESULT_CANCELED: {
                                // Calls this class's deleteFile override, which takes the absolute
                                // path saveDataToFile returned.
                                deleteFile(ecgInfo.waveDataFilePath);
                                finishBack();
                                break;
                            }
                            default: break;
                        }
                    } else {
                        Toast.makeText(this, R.string.ecg_something_error, Toast.LENGTH_SHORT).show();
                    }
                });
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        // Force portrait Orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The app-wide BLE service stays stopped while this screen is open; finishBack starts it
        // again.
        ChronicApplication.getInstance().stopBleService(true);
        valberiaSdk = new ValberiaSdk(getApplicationContext());

        // The observers are wired before any connection can start, so no library event from the
        // ER2 route is missed. They are bound to this activity's lifecycle.
        initLepuEventBus();
        // Starts the permission and settings chain; when every check passes it ends in
        // scanForEcgDevices.
        requestPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Otto delivery to this activity stops while paused, for example while EcgDetailActivity
        // is in front, and resumes in onResume.
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishBack so the searches and connections are closed before the
        // screen ends.
        finishBack();
    }

    /**
     * Tears everything down in order: the Valberia search and connection, the classic handler, the
     * Lepu connection, the discovery receiver, then the app BLE service is restarted before
     * finishing.
     */
    private void finishBack() {
        // The null check matters only before onCreate has created the SDK.
        if (valberiaSdk != null) {
            logger.e("Stop ECG searching and disconnect it");
            valberiaSdk.stopBluetoothSearch();
            valberiaSdk.disconnect();
        }
        valberiaClassicPM10Handler.stop();
        BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
        // The null check prevents unregistering a receiver twice, which Android rejects with
        // IllegalArgumentException; the discovery receiver and its timeout also clear this field.
        if (btReceiver != null) {
            unregisterReceiver(btReceiver);
            btReceiver = null;
        }
        ChronicApplication.getInstance().startBleService(true);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the menu until a device is found; the scan and discovery code call
        // invalidateOptionsMenu to re-run this check.
        if (scanResult != null || classicPM10Device != null) {
            getMenuInflater().inflate(R.menu.menu_get_result, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemID = item.getItemId();
        if (itemID == R.id.get_result_button) {
            // The null name check keeps the contains calls below from failing on devices that
            // report no name.
            if (canGetResult && scanResult != null && scanResult.getDevice().getName() != null) {
                final BluetoothDevice bluetoothDevice = scanResult.getDevice();
                String deviceName = bluetoothDevice.getName();
                logger.d("deviceName=" + deviceName);
                // A PM10 whose advertisement lists service UUIDs goes through ValberiaSdk over
                // BLE; one with no or empty UUID list goes through the classic handler.
                if (deviceName.contains("PM10")) {
                    List<ParcelUuid> scanRecordServices = scanResult.getScanRecord().getServiceUuids();
                    logger.d("services=" + scanRecordServices);
                    if (scanRecordServices != null && !scanRecordServices.isEmpty()) {
                        // Bluetooth BLE PM10
                        logger.d("BLE supported PM10 found");
                        showLoading(R.string.connecting);
                        valberiaSdk.connect(bluetoothDevice, valberiaConnectCallback);
                        canGetResult = false;
                    } else {
                        // Bluetooth Classic PM10
                        logger.d("Bluetooth Classic PM10 found");
                        showLoading(R.string.connecting);
                        valberiaClassicPM10Handler.connect(bluetoothDevice);
                        canGetResult = false;
                    }
                } else if (deviceName.contains("ER2 ") || deviceName.contains("DuoEK ")) {
                    // The model code comes from the name; the Bluetooth object bundles it with the
                    // display name, device and RSSI for startLepuCommunication.
                    final int lepuDeviceModel = Bluetooth.getDeviceModel(deviceName);
                    final String lepuDeviceName = Bluetooth.getDeviceName(lepuDeviceModel);
                    final Bluetooth lepuDevice = new Bluetooth(Bluetooth.getDeviceModel(deviceName), lepuDeviceName,
                            bluetoothDevice, scanResult.getRssi());
                    logger.d("lepuDeviceModel=" + lepuDeviceModel + "|lepuDeviceName=" + lepuDeviceName
                            + "|lepuDevice=" + lepuDevice);
                    showLoading(R.string.connecting);
                    startLepuCommunication(getApplicationContext(), lepuDevice);
                    canGetResult = false;
                } else {
                    showDialog(R.string.ecg_cannot_connect, true);
                }
            } else if (canGetResult && classicPM10Device != null) {
                logger.d("Bluetooth Classic PM10 found");
                showLoading(R.string.connecting);
                valberiaClassicPM10Handler.connect(classicPM10Device);
                canGetResult = false;
            } else {
                showDialog(R.string.ecg_cannot_connect, true);
            }
            return true;
        }
        return false;
    }

    private void showLoading(int rsId) {
        // Posting to the UI thread lets SDK and Otto callbacks call this from any thread.
        runOnUiThread(() -> {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.loadingTextView.setText(rsId);
        });
    }

    private void showDialog(int stringResId, boolean exitAfter) {
        runOnUiThread(() -> {
            // The loading overlay is hidden first so the dialog is not covered; exitAfter decides
            // whether OK leaves the screen or re-enables the menu item for another try.
            binding.loadingLayout.setVisibility(View.GONE);
            new AlertDialog.Builder(this)
                    .setMessage(stringResId)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (exitAfter) {
                            finishBack();
                        } else {
                            // Allows users to retry.
                            canGetResult = true;
                        }
                    })
                    .show();
        });
    }

    //<editor-fold desc="Valberia">

    private void scanForEcgDevices() {
        // The parameters filled below are sent only later, from valberiaConnectCallback once the
        // connection is ready.
        valberiaSdk.init(true);

        // valberia Set Device Related Parameters
        valberiaDeviceParameter.setDeviceSaveDuration(DeviceParameter.DeviceSaveDuration.THIRTYSECONDS);
        valberiaDeviceParameter.setDeviceHeartbeatSound(DeviceParameter.DeviceHeartbeatSound.OPEN);
        // The device display language follows the phone: Chinese when CommonUtils reports a
        // Chinese environment, English otherwise.
        if (CommonUtils.isChineseLanguageEnv()) {
            valberiaDeviceParameter.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.CHINESE);
        } else {
            valberiaDeviceParameter.setDeviceDisplayLanguage(DeviceParameter.DeviceDisplayLanguage.ENGLISH);
        }

        showLoading(R.string.searching_device);
        //bluetooth BLE search scan
        //Search for 20 seconds; the search is stopped once a device is found.
        if (ChronicApplication.getInstance().hasBleFeature()) {
            valberiaSdk.startBluetoothSearch(searchCallback, 20 * 1000);
        } else {
            // Also reached through requestPermissions only when hasBleFeature changed, since that
            // chain checks the feature first.
            showDialog(R.string.not_support_ble_tip, true);
        }
    }

    BluetoothSearchCallback searchCallback = new BluetoothSearchCallback() {

        //bluetooth searching facility callback
        @Override
        public void onScanResult(ScanResult result) {
            // Results after the first recognised device are dropped, so scanResult keeps the first
            // match.
            if (null == scanResult){
                runOnUiThread(() -> {
                    String deviceName = result.getDevice().getName();
                    // Devices that report no name are skipped and scanning goes on.
                    if (deviceName != null) {
                        logger.d("deviceName=" + deviceName);
                        if (deviceName.contains("PM10")) {
                            binding.step1Layout.setVisibility(View.GONE);
                            binding.modeTextView.setVisibility(View.VISIBLE);
                            binding.step2Layout.setVisibility(View.VISIBLE);
                            binding.guideImageView1.setImageResource(R.mipmap.icon_ecg_valberia_mode01);
                            binding.guideTextView1.setText(R.string.ecg_valberia_mode1_tip);
                            binding.guideImageView2.setImageResource(R.mipmap.icon_ecg_valberia_mode02);
                            binding.guideTextView2.setText(R.string.ecg_valberia_mode2_tip);
                            binding.guideImageView3.setImageResource(R.mipmap.icon_ecg_valberia_mode03);
                            binding.guideTextView3.setText(R.string.ecg_valberia_mode3_tip);
                            binding.guideImageView4.setImageResource(R.mipmap.icon_ecg_valberia_mode04);
                            binding.guideTextView4.setText(R.string.ecg_valberia_mode2_tip);
                            binding.step3Layout.setVisibility(View.VISIBLE);
                            // Both recognised branches swap the pairing guide pictures and text,
                            // then store the result; an unrecognised name leaves scanResult null.
                            scanResult = result;
                        } else if (deviceName.contains("ER2 ") || deviceName.contains("DuoEK ")) {
                            binding.step1Layout.setVisibility(View.GONE);
                            binding.modeTextView.setVisibility(View.VISIBLE);
                            binding.step2Layout.setVisibility(View.VISIBLE);
                            binding.guideImageView1.setImageResource(R.mipmap.icon_ecg_lepu_mode01);
                            binding.guideTextView1.setText(R.string.ecg_lepu_mode1_tip);
                            binding.guideImageView2.setImageResource(R.mipmap.icon_ecg_lepu_mode02);
                            binding.guideTextView2.setText(R.string.ecg_lepu_mode2_tip);
                            binding.guideImageView3.setImageResource(R.mipmap.icon_ecg_lepu_mode03);
                            binding.guideTextView3.setText(R.string.ecg_lepu_mode3_tip);
                            binding.guideImageView4.setImageResource(R.mipmap.icon_ecg_lepu_mode04);
                            binding.guideTextView4.setText(R.string.ecg_lepu_mode4_tip);
                            scanResult = result;
                        }
                    }
                    // Once a device is stored the search stops, the overlay hides and the menu is
                    // rebuilt so the get-result item shows.
                    if (scanResult != null) {
                        valberiaSdk.stopBluetoothSearch();
                        binding.loadingLayout.setVisibility(View.GONE);
                        invalidateOptionsMenu();
                    }
                });
            }
        }

        //Scanning Failure Call Back
        @Override
        public void onScanError(int error_code) {
            // Only codes 0 and 1 are handled, each with a dialog that leaves the screen; any other
            // code is ignored.
            if (error_code == 0) {
                logger.e("No Bluetooth support in the current device.");
                showDialog(R.string.ecg_no_bt_support, true);
            } else if (error_code == 1) {
                logger.e("Bluetooth function is not enabled.");
                showDialog(R.string.ecg_bt_not_enabled, true);
            }
        }

        //The search time is over; if no device was found, stop here.
        @Override
        public void onScanComplete() {
            logger.e("ECG searching completed");
            // The null check keeps the no-device dialog from showing when a device was already
            // stored.
            if (scanResult == null) {
                showDialog(R.string.ecg_no_device_found, true);
            }
        }
    };

    ConnectCallback valberiaConnectCallback = new ConnectCallback() {

        @Override
        public void onOpenStatus(int open_status) {
        }

        //bluetooth mode valberia connection result
        @Override
        public void onConnectStatus(int connect_status) {
            runOnUiThread(() -> {
                logger.d("status = " + connect_status);
                // Only status 3 moves on to sending the device parameters; every other status is
                // just logged.
                if (connect_status == 3) {
                    //Set device related parameters
                    valberiaSdk.setParameter(valberiaDeviceParameter, valberiaSetDeviceParameterCallback);
                }
            });
        }

    };

    /**
     * Filled in scanForEcgDevices and sent by valberiaConnectCallback once the connection reports
     * status 3.
     */
    private final DeviceParameter valberiaDeviceParameter = new DeviceParameter();

    //Set the return value of device parameter information
    SetDeviceParameterCallback valberiaSetDeviceParameterCallback = new SetDeviceParameterCallback() {

        //Setting device parameter information is successful.
        @Override
        public void onSuccess() {
            // The three SDK calls run in the order marked; getData starts the download that
            // reports through valberiaCommunicateCallback.
            runOnUiThread(() -> {
                logger.e("Set ECG device parameters success.");
                valberiaSdk.setTransSpeed(DeviceParameter.TransSpeed.FAST); //Step One
                valberiaSdk.setDataType(DeviceParameter.DataType.ALL); //Step Two
                valberiaSdk.getData(valberiaCommunicateCallback); //Step Three
            });
        }

        //Failure to set the parameter information of the device
        @Override
        public void onFail(int error_code) {
            // Runs the same three steps as onSuccess, so a failed parameter write is only logged
            // and the download still goes ahead.
            runOnUiThread(() -> {
                logger.e("Set ECG device parameters fail, errorCode: " + error_code);
                valberiaSdk.setTransSpeed(DeviceParameter.TransSpeed.FAST); //Step One
                valberiaSdk.setDataType(DeviceParameter.DataType.ALL); //Step Two
                valberiaSdk.getData(valberiaCommunicateCallback); //Step Three
            });
        }
    };

    //Call-back result for uploading devices
    CommunicateCallback valberiaCommunicateCallback = new CommunicateCallback() {

        //error code
        @Override
        public void onFail(int error_code) {
            // A download failure disconnects and shows a dialog that leaves the screen.
            runOnUiThread(() -> {
                logger.e("Get ECG data timeout, error code: " + error_code);
                valberiaSdk.disconnect();
                showDialog(R.string.ecg_get_data_fail, true);
            });
        }

        //No data from device
        @Override
        public void onDataEmpty() {
            runOnUiThread(() -> {
                logger.e("No ECG data");
                valberiaSdk.disconnect();
                // An empty device disconnects but allows another try through the menu item.
                showDialog(R.string.ecg_no_data, false);
            });
        }

        //Results of device upload
        @Override
        public void onData(EcgData data) {
            runOnUiThread(() -> {

                EcgInfo ecgInfo = new EcgInfo();

                StringBuffer buffer = new StringBuffer();
                //For Details: please refer to EcgData object specification
                logger.e("currentCount=" + data.getCurrentCount());
                logger.e("orderNumber=" + data.getOrderNumber());
                logger.e("size=" + data.getSize());
                logger.e("pr=" + data.getPr());

                ecgInfo.heartRate = data.getPr();

                ecgInfo.result = "";
                // Always yields six comma-separated entries, padding missing index results with
                // "0" and dropping any beyond six. For example, index results [2, 5] give
                // "2,5,0,0,0,0"; saveEcg relies on this shape.
                for (int i = 0; i < 6; i++) {
                    if (i < data.getIndexResult().size()) {
                        logger.d("chResult=" + data.getChineseResult().get(i));
                        logger.d("indexResult=" + data.getIndexResult().get(i));
                        ecgInfo.result += data.getIndexResult().get(i);
                    } else {
                        ecgInfo.result += "0";
                    }
                    if (i != 5) {
                        ecgInfo.result += ",";
                    }
                }

                buffer.append("uploadCount=" + data.getUploadCount() + "\n");
                buffer.append("currentCount=" + data.getCurrentCount() + "\n");
                buffer.append("size=" + data.getSize() + "\n");
                buffer.append("pr=" + data.getPr() + "\n");
                String date = convertFormat(data.getYear()) + "-"
                        + convertFormat(data.getMonth()) + "-"
                        + convertFormat(data.getDay()) + " "
                        + convertFormat(data.getHour()) + ":"
                        + convertFormat(data.getMin()) + ":"
                        + convertFormat(data.getSec());
                buffer.append("date=" + date + "\n");
                // Calendar months start at 0, hence the -1: device month 3 becomes index 2. The
                // local time zone is used, and clearing milliseconds makes the same recording
                // always give the same measureTime, which saveEcg uses to detect duplicates.
                Calendar calendar = Calendar.getInstance();
                calendar.set(data.getYear(), data.getMonth() - 1, data.getDay(),
                        data.getHour(), data.getMin(), data.getSec());
                calendar.set(Calendar.MILLISECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                // measureTime is in seconds as a double, the epoch milliseconds divided by 1000.
                ecgInfo.measureTime = (double) timeInMillis / 1000;


                for (int i = 0; i < data.getChineseResult().size(); i++) {
                    buffer.append("chResult=" + data.getChineseResult().get(i) + "   ");
                }
                buffer.append("\n");
                for (int i = 0; i < data.getEnglishResult().size(); i++) {
                    buffer.append("enResult=" + data.getEnglishResult().get(i) + "   ");
                }

                // Acquired ECG waveform data
                buffer.append("\n");

                int[] ecgDataBean = data.getEcgDataBean();
                // Each int sample is cut to a short and written low byte first, two bytes per
                // sample. For example, 300 (0x012C) becomes 0x2C, 0x01, and -1 becomes 0xFF, 0xFF.
                byte[] waveDataBytes = new byte[ecgDataBean.length * 2];
                for (int i = 0; i < ecgDataBean.length; i++) {
                    waveDataBytes[i * 2] = (byte)((short)ecgDataBean[i] & 0xFF);        // low byte
                    waveDataBytes[i * 2 + 1] = (byte)(((short)ecgDataBean[i] >> 8) & 0xFF); // high byte
                }

                // Integer division: a size of 7500 gives 30, and any remainder is dropped.
                ecgInfo.duration = data.getSize() / 250;
                ecgInfo.source = "ECG0";

                // Only the record with currentCount 1 is saved and shown; any other record is
                // logged and discarded.
                if (data.getCurrentCount() == 1) {
                    ecgInfo.waveDataFilePath = saveDataToFile(waveDataBytes, "ecg0", ecgInfo.getFileName());
                    if (ecgInfo.waveDataFilePath != null) {
                        showEcgData(ecgInfo);
                    } else {
                        // A file that cannot be written disconnects the device and allows another
                        // try.
                        valberiaSdk.disconnect();
                        showDialog(R.string.ecg_get_data_fail, false);
                    }
                } else {
                    logger.d("ignoring EcgInfo=" + ecgInfo);
                }
            });
        }

        //Progress bar operation
        @Override
        public void onProgress(int uploadCount, int currentCount, int currentProgress) {
            // Called on each progress step; showLoading keeps the overlay showing the download
            // text.
            showLoading(R.string.downloading_ecg);
            logger.d("uploadCount=" + uploadCount + "|currentCount=" + currentCount + "|progress=" + currentProgress);
        }

        //Uploading data is completed.
        @Override
        public void onDataComplete() {
            // Completing the upload ends the BLE connection; the delete callbacks below do the
            // same.
            runOnUiThread(() -> {
                logger.e("Upload ECG data complete");
                if (valberiaSdk != null) {
                    valberiaSdk.disconnect();
                }
            });
        }

        //Delete data successfully
        @Override
        public void onDeleteSuccess() {
            runOnUiThread(() -> {
                logger.e("After uploading, delete ECG data succeeded");
                if (valberiaSdk != null) {
                    valberiaSdk.disconnect();
                }
            });
        }

        @Override
        public void onDeleteFail() {
            runOnUiThread(() -> {
                logger.e("After uploading, delete ECG data failed.");
                if (valberiaSdk != null) {
                    valberiaSdk.disconnect();
                }
            });
        }
    };

    //</editor-fold>

    //<editor-fold desc="Classic Bluetooth PM10">

    private BroadcastReceiver btReceiver = null;

    @SuppressLint("MissingPermission")
    public void classicBluetoothSearch() {
        final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null && bt.isEnabled()) {
            // Keeps the first PM10 discovery returns, then unregisters itself and cancels
            // discovery; devices with other names or no name are ignored.
            btReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        // Discovery has found a device. Get the BluetoothDevice
                        // object and its info from the Intent.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && device.getName() != null) {
                            String deviceName = device.getName();
                            logger.d("deviceName=" + deviceName);
                            if (deviceName.contains("PM10")) {
                                binding.step1Layout.setVisibility(View.GONE);
                                binding.modeTextView.setVisibility(View.VISIBLE);
                                binding.step2Layout.setVisibility(View.VISIBLE);
                                binding.guideImageView1.setImageResource(R.mipmap.icon_ecg_valberia_mode01);
                                binding.guideTextView1.setText(R.string.ecg_valberia_mode1_tip);
                                binding.guideImageView2.setImageResource(R.mipmap.icon_ecg_valberia_mode02);
                                binding.guideTextView2.setText(R.string.ecg_valberia_mode2_tip);
                                binding.guideImageView3.setImageResource(R.mipmap.icon_ecg_valberia_mode03);
                                binding.guideTextView3.setText(R.string.ecg_valberia_mode3_tip);
                                binding.guideImageView4.setImageResource(R.mipmap.icon_ecg_valberia_mode04);
                                binding.guideTextView4.setText(R.string.ecg_valberia_mode2_tip);
                                binding.step3Layout.setVisibility(View.VISIBLE);
                                classicPM10Device = device;
                                // The receiver unregisters itself so the timeout below finds
                                // btReceiver null and skips the second unregister.
                                if (btReceiver != null) {
                                    unregisterReceiver(btReceiver);
                                    btReceiver = null;
                                }
                                bt.cancelDiscovery();
                                binding.loadingLayout.setVisibility(View.GONE);
                                invalidateOptionsMenu();
                            }
                        }
                    }
                }
            };
            // Register the BroadcastReceiver
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerReceiver(btReceiver, filter);
            logger.i("Starting classic Bluetooth search");
            //start discovering
            bt.cancelDiscovery();
            bt.startDiscovery();

            // After 30 * 1000 = 30000 ms the receiver is removed if still registered and discovery
            // cancelled; the no-device dialog shows only if no PM10 was found.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (btReceiver != null) {
                    unregisterReceiver(btReceiver);
                    btReceiver = null;
                }
                bt.cancelDiscovery();
                if (classicPM10Device == null) {
                    showDialog(R.string.ecg_no_device_found, true);
                }
            }, 30 * 1000);
        }
    }

    /**
     * Pads to two digits for the date text: 7 gives "07", 12 gives "12".
     */
    private String convertFormat(int time) {
        if (time < 10){
            return "0" + time;
        } else {
            return time + "";
        }
    }

    @Subscribe
    public void ottoEcgStateEvent(EcgStateEvent ecgStateEvent) {
        logger.d("ecgStateEvent=" + ecgStateEvent);
        // State 2 shows the download text and state 1 stops the handler with a retry dialog; any
        // other state is only logged.
        switch (ecgStateEvent.state) {
            case 2: {
                showLoading(R.string.downloading_ecg);
                break;
            }
            case 1: {
                valberiaClassicPM10Handler.stop();
                showDialog(R.string.ecg_get_data_fail, false);
                break;
            }
        }
    }

    @Subscribe
    public void ottoEcgInfo(EcgInfo ecgInfo) {
        // An EcgInfo without a wave file path counts as no data and allows a retry; otherwise it
        // goes to the detail screen.
        if (ecgInfo.waveDataFilePath == null) {
            valberiaClassicPM10Handler.stop();
            showDialog(R.string.ecg_no_data, false);
        } else {
            showEcgData(ecgInfo);
        }
    }

    //</editor-fold>

    //<editor-fold desc="LEPU Devices">

    private void startLepuCommunication(Context mContext, Bluetooth mBluetooth) {
        // The model's interfaces are set before connect is called with the same model.
        BleServiceHelper.Companion.getBleServiceHelper().setInterfaces(mBluetooth.getModel());
        BleServiceHelper.Companion.getBleServiceHelper().connect(mContext, mBluetooth.getModel(), mBluetooth.getDevice());
    }

    /**
     * The ER2 chain runs through these observers in order: set time, then er2GetInfo, then
     * er2GetFileList, then reading the newest "a" file, then its "R" file. The read-complete
     * observer handles both files, and observe(this, ...) ties each observer to this activity's
     * lifecycle.
     */
    private void initLepuEventBus() {
        // disconnect reason when failed to connect device
        LiveEventBus.get("com.welsanex.ble.device.disconnect.reason", Integer.class).observe(this, it -> {
            // The message is only logged; it does not change what the user sees.
            String message = "";
            switch (it) {
                case -1:
                    message = "The reason of disconnection is unknown.";
                    break;

                case 0:
                    message = "The disconnection was initiated by the user.";
                    break;

                case 1:
                    message = "The local device initiated disconnection.";
                    break;

                case 2:
                    message = "The remote device initiated graceful disconnection.";
                    break;

                case 3:
                    message = "This reason will only be reported when ConnectRequest.shouldAutoConnect() " +
                            "was called and connection to the device was lost. Android will try to connect automatically.";
                    break;

                case 4:
                    message = "The device does not have required services.";
                    break;

                case 10:
                    message = "The connection timed out. The device might have reboot, is out of range, " +
                            "turned off or doesn't respond for another reason.";
                    break;

                default:
                    message = "disconnect";
                    break;
            }

            logger.d("EventBleDeviceDisconnectReason: " + message);

            // Any reason other than 0 shows a retry dialog; 0 is only logged.
            if (it != 0) {
                showDialog(R.string.ecg_get_data_fail, false);
            }
        });

        // set device time after connect device
        LiveEventBus.get("com.welsanex.ble.er2.set.time", InterfaceEvent.class).observe(this, it -> {
            logger.d("EventEr2SetTime");
            // get device info
            BleServiceHelper.Companion.getBleServiceHelper().er2GetInfo(it.getModel());
        });

        // get er2 info
        LiveEventBus.get("com.welsanex.ble.er2.info", InterfaceEvent.class).observe(this, it -> {
            DeviceInfo deviceInfo = (DeviceInfo) it.getData();
            logger.d("EventEr2Info deviceInfo=" + deviceInfo);
            // get file list
            BleServiceHelper.Companion.getBleServiceHelper().er2GetFileList(it.getModel());
        });

        // get device config, only logged
        LiveEventBus.get("com.welsanex.ble.er2.get.config", InterfaceEvent.class).observe(this,
                it -> logger.d("EventEr2GetConfig event=" + it)
        );

        // set device config, only logged
        LiveEventBus.get("com.welsanex.ble.er2.set.config", InterfaceEvent.class).observe(this,
                it -> logger.d("EventEr2SetConfig event=" + it)
        );

        // realtime data, only logged
        LiveEventBus.get("com.welsanex.ble.er2.realtime.data", InterfaceEvent.class).observe(this,
                it -> logger.d("EventEr2RtData event=" + it)
        );

        // get file list, Filename:"R"+Timestamp is ecg wave, "a"+Timestamp is analysis result file.
        LiveEventBus.get("com.welsanex.ble.er2.file.list", InterfaceEvent.class).observe(this, it -> {
            List<String> filFilterList = (List<String>) it.getData();
            // Only "a" analysis names are kept; with a fixed-width timestamp after the prefix, the
            // sorted order is time order, so the last entry is the newest recording.
            List<String> sortedFilterList = filFilterList.stream().filter(f -> f.startsWith("a"))
                    .sorted().collect(Collectors.toList());
            if (sortedFilterList.isEmpty()) {
                // no analysis file on the device
                BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
                showDialog(R.string.ecg_no_data, false);
                return;
            }
            latestFilename = sortedFilterList.get(sortedFilterList.size() - 1);
            logger.d("EventEr2FileList latestFilename=" + latestFilename);
            // read latest A file
            BleServiceHelper.Companion.getBleServiceHelper().er2ReadFile(it.getModel(), latestFilename);
        });

        // bluetooth read file error message
        LiveEventBus.get("com.welsanex.ble.er2.file.read.error", InterfaceEvent.class).observe(this, it -> {
            logger.d("EventEr2ReadFileError event=" + it);
            BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
            showDialog(R.string.ecg_get_data_fail, false);
        });

        // current file reading progress
        LiveEventBus.get("com.welsanex.ble.er2.file.reading.progress", InterfaceEvent.class).observe(this, it -> {
            logger.d("EventEr2ReadingFileProgress event=" + it);
            // get file progress
            showLoading(R.string.downloading_ecg);
        });

        // read file data, see data class Er2File for filetype
        LiveEventBus.get("com.welsanex.ble.er2.file.read.complete", InterfaceEvent.class).observe(this, it -> {
            Er2File data = (Er2File) it.getData();
            logger.d("EventEr2ReadFileComplete data = " + data);
            // The "a" check comes first, so an analysis file never falls through to the wave
            // branch.
            if (data.getFileName().contains("a")) {
                // analysis result, see: com.welsanex.blepro.ext.er2.Er2AnalysisFile
                Er2AnalysisFile analysisFile = new Er2AnalysisFile(data.getContent());
                logger.d("analysisFile=" + analysisFile);

                Date date = null;
                try {
                    // The stored name minus its first character is parsed as a timestamp in the
                    // phone's default time zone; a parse error is only logged.
                    date = new SimpleDateFormat("yyyyMMddHHmmss").parse(latestFilename.substring(1));
                } catch (ParseException e) {
                    logger.e(e.getLocalizedMessage());
                }

                logger.d("date=" + date);
                double measureTime = (double)date.getTime() / 1000;
                logger.d("measureTime=" + measureTime);

                // A stored ECG with the same measure time for this user means the recording was
                // already imported, so the device is released with a no-data dialog.
                DataModel model = DataModelSource.getInstance().getEcgByMeasureTime(ProfileHelper.getProfile().user_id,
                        measureTime);

                logger.d("model=" + model);

                if (model != null) {
                    // close ble service
                    BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
                    showDialog(R.string.ecg_no_data, false);
                } else {
                    tmpEcgInfo = new EcgInfo();

                    // An analysis file with no results stops here with a retry dialog and the wave
                    // file is never requested.
                    if (analysisFile.getResultList().isEmpty() || date == null) {
                        BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
                        showDialog(R.string.ecg_get_data_fail, false);
                    } else {
                        // Only the first analysis result supplies the heart rate and result code.
                        Er2AnalysisFile.AnalysisResult firstRecord = analysisFile.getResultList().get(0);

                        tmpEcgInfo.duration = analysisFile.getRecordingTime();
                        tmpEcgInfo.heartRate = firstRecord.getHr();
                        // Pads to the same six comma-separated entries the Valberia path builds. For
                        // example, a result of 3 becomes "3,0,0,0,0,0". saveEcg's normal/abnormal
                        // check and strValue2 depend on this shape.
                        tmpEcgInfo.result = firstRecord.getResult() + ",0,0,0,0,0";
                        tmpEcgInfo.measureTime = measureTime;
                        tmpEcgInfo.source = "ECGLEFUER2";

                        // read R file
                        latestFilename = latestFilename.replace("a", "R");
                        BleServiceHelper.Companion.getBleServiceHelper().er2ReadFile(it.getModel(), latestFilename);
                    }
                }
            } else if (data.getFileName().contains("R")) {
                // get ecg wave file
                // see: com.welsanex.blepro.ext.er2.Er2EcgFile
                Er2EcgFile ecgFile = new Er2EcgFile(data.getContent());
                logger.d("ecgFile=" + ecgFile);

                // The decompressed samples are stored like the Valberia path, two bytes each, but
                // under the "ecg1" file prefix.
                short[] waveData = DecompressUtil.er1Decompress(ecgFile.getWaveData());
                tmpEcgInfo.waveDataFilePath = saveDataToFile(shortArrayToByteArray(waveData), "ecg1", tmpEcgInfo.getFileName());

                if (tmpEcgInfo.waveDataFilePath != null) {
                    showEcgData(tmpEcgInfo);
                } else {
                    BleServiceHelper.Companion.getBleServiceHelper().disconnect(false);
                    showDialog(R.string.ecg_get_data_fail, false);
                }
            }
        });

        // crc error: repeat the failed request for these device models
        LiveEventBus.get("com.welsanex.ble.cmd.crc.error", CrcError.class).observe(this, it -> {
            logger.d("EventCmdCrcError crcError=" + it);
            int model = it.getModel();
            if (model == 8 || model == 33 || model == 77 || model == 149 || model == 74 || model == 75) {
                int type = it.getType();
                // Type 0 rereads the last requested file; type 1 asks for device info again, which
                // through its observer runs the file-list step again. Other types are ignored.
                if (type == 0) {
                    // read the file again
                    BleServiceHelper.Companion.getBleServiceHelper().er2ReadFile(it.getModel(), latestFilename);
                } else if (type == 1) {
                    // get device info again
                    BleServiceHelper.Companion.getBleServiceHelper().er2GetInfo(it.getModel());
                }
            }
        });
    }

    private byte[] shortArrayToByteArray(short[] shortArray) {
        // The buffer holds exactly two bytes per sample, so array() returns the whole output with
        // no unused space.
        ByteBuffer byteBuffer = ByteBuffer.allocate(shortArray.length * 2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN); // 可以选择字节顺序

        // Two bytes per sample, little-endian, matching the byte order used by the Valberia path.
        // For example, 0x0102 is stored as 0x02, 0x01.
        for (short s : shortArray) {
            byteBuffer.putShort(s);
        }

        return byteBuffer.array();
    }

    //</editor-fold>

    private void showEcgData(EcgInfo ecgInfo) {
        // The record goes to the detail screen as "ecg_info"; its result comes back to the
        // resultLauncher set up in onCreate.
        Intent intent = new Intent(this, EcgDetailActivity.class);
        intent.putExtra("ecg_info", ecgInfo);
        intent.putExtra("add_ecg", true);
        resultLauncher.launch(intent);
    }

    /**
     * Writes the file as: the prefix text ("ecg0" or "ecg1"), the MD5 digest MD5Utils computes
     * over the sample bytes, four zero bytes, then the samples. It returns the absolute path, or
     * null when the file cannot be created or written; callers treat null as failure.
     */
    public String saveDataToFile(byte[] bytes, String prefix, String filename) {
        logger.d("ecgType=" + prefix + "|filename=" + filename);

        File file = FileUtils.createEcgFile(filename);

        if (file != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] byteMd5 = MD5Utils.getMD5Data(bytes);
                byte[] voltage = {0x00, 0x00, 0x00, 0x00};
                fileOutputStream.write(prefix.getBytes());
                fileOutputStream.write(byteMd5);
                fileOutputStream.write(voltage);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                fileOutputStream.close();
                logger.i("save ecg file success");
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            logger.e("fail to save ecg file");
            return null;
        }
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    private final ActivityResultLauncher<String[]> requestBlePermissionsLauncher
            = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        // Any single denial ends the screen through a dialog; when all are granted the chain is
        // run again from the top.
        for (boolean isGranted : result.values()) {
            if (!isGranted) {
                showDialog(R.string.ble_permission_denied, true);
                return;
            }
        }

        // check again
        logger.d("3");
        requestPermissions();
    });

    private final ActivityResultLauncher<Intent> locationServicesResultLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Rechecks after returning from the settings screen, whatever the user did there.
        boolean isLocationServicesEnabled = ChronicApplication.getInstance()
                .checkLocationServices();

        if (isLocationServicesEnabled) {
            requestPermissions();
        } else {
            showDialog(R.string.open_location_services_tip, true);
        }
    });

    private final ActivityResultLauncher<Intent> bleAdapterResultLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Rechecks the adapter after the enable prompt; a still-disabled adapter ends the screen,
        // otherwise scanning starts.
        if (ChronicApplication.getInstance().isBluetoothAdapterDisabled()) {
            showDialog(R.string.open_ble_tip, true);
        } else {
            scanForEcgDevices();
        }
    });

    /**
     * Checks run in a fixed order: BLE feature, permissions, location services, adapter enabled,
     * then scanning. Each missing step launches its own request, and its result handler comes back
     * here or starts the scan, so the chain resumes where it stopped.
     */
    private void requestPermissions() {

        if (ChronicApplication.getInstance().hasBleFeature()) {

            if (ChronicApplication.getInstance().hasBlePermissions()) {
                if (ChronicApplication.getInstance().checkLocationServices()) {
                    if (ChronicApplication.getInstance().isBluetoothAdapterDisabled()) {
                        requestEnableBluetoothAdapter();
                    } else {
                        scanForEcgDevices();
                    }
                } else {
                    requestEnableLocationServices();
                }
            } else {
                requestBlePermission();
            }
        } else {
            showDialog(R.string.not_support_ble_tip, true);
        }
    }

    private void requestBlePermission() {
        // Which permissions are requested is decided by ChronicApplication; the answers come to
        // requestBlePermissionsLauncher.
        List<String> permissionList = ChronicApplication.getInstance().getBlePermissionList();

        requestBlePermissionsLauncher.launch(permissionList.toArray(new String[0]));
    }

    private void requestEnableLocationServices() {
        // Not cancelable, so the user must pick: cancel leaves the screen, settings returns
        // through locationServicesResultLauncher.
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.notify_title)
                .setMessage(R.string.notify_message_location_services)
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishBack())
                .setPositiveButton(R.string.go_to_settings, (dialog, which) ->
                        locationServicesResultLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                ).setCancelable(false)
                .show();
    }

    private void requestEnableBluetoothAdapter() {
        // Ask the user to enable Bluetooth.
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer to the prompt arrives in bleAdapterResultLauncher.
        bleAdapterResultLauncher.launch(enableBtIntent);
    }

    private void saveEcg(EcgInfo ecgInfo) {
        if (ecgInfo != null) {
            final DataModel ecgModel = new DataModel();
            ecgModel.measure_time = ecgInfo.measureTime;
            ecgModel.source = ecgInfo.source;
            ecgModel.state = 0;
            ecgModel.value1 = (float) ecgInfo.heartRate;
            ecgModel.value2 = (float) ecgInfo.duration;
            // Integer division: 1000 / 200 is 5, stored as 5.0.
            ecgModel.value3 = (float) (1000 / 200);
            ecgModel.strValue1 = ecgInfo.waveDataFilePath;
            ecgModel.strValue2 = ecgInfo.result;

            // Any entry other than "0" marks the record abnormal and stops the loop; "0,3,0,0,0,0"
            // is abnormal and "0,0,0,0,0,0" is normal.
            String[] resultArr = ecgInfo.result.split(",");
            for (String r : resultArr) {
                if (!"0".equals(r)) {
                    ecgModel.strValue4 = "abnormal";
                    break;
                } else {
                    ecgModel.strValue4 = "normal";
                }
            }

            ecgModel.type = "ecg";
            // Duplicates are found by measure time for the current user; an existing record only
            // shows a toast and the screen stays open.
            DataModel dbModel = DataModelSource.getInstance().getEcgByMeasureTime(ProfileHelper.getProfile().user_id,
                    ecgModel.measure_time);

            if (dbModel == null) {
                // A companion heart-rate row shares the ECG's measure time and source, with the
                // heart rate in value2, not value1.
                final DataModel hrModel = new DataModel();
                hrModel.measure_time = ecgModel.measure_time;
                hrModel.source = ecgModel.source;
                hrModel.type = "heart_rate";
                hrModel.value2 = ecgModel.value1;

                // The heart-rate row is inserted before the ECG row, whose id is then passed on as
                // it stands after insert.
                DataModelSource.getInstance().insert(hrModel);
                DataModelSource.getInstance().insert(ecgModel);

                syncEcgAndFinish(ecgModel.id);
            } else {
                Toast.makeText(this, R.string.ecg_exists, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.ecg_something_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void syncEcgAndFinish(long ecgId) {
        // The sync job is queued in the background, so the screen does not wait for it.
        ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());
        Toast.makeText(this, R.string.add_data_success, Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("id", ecgId);
        // The result is set before finishBack calls finish, so the caller receives RESULT_OK with
        // the stored id under "id".
        setResult(RESULT_OK, data);
        finishBack();
    }
}
