/*
 * Exposes one process-wide entry point for Bluetooth scales, rulers and kitchen scales.
 * Initialisation reads a packed configuration, from a file path, a URI or a string. It unpacks and
 * parses that configuration, saves it into SdkConfig, and checks the app id and package name. It
 * then sets the static sdkInitialized flag that most public methods test first. Connect methods do
 * four things in order: record the chosen device and user in fields and in the registered
 * broadcast receivers, write unit settings into the shared ScaleConfigManager, pick an algorithm,
 * and start the matching service. Later commands act on that recorded device. Results go to a
 * QNResultCallback, and many paths also overwrite the static lastStatus.
 */
package com.qn.device.out;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.heightscale.model.HeightDeviceInfo;
import com.qingniu.heightscale.model.HeightScaleWiFIInfo;
import com.qingniu.qnble.scanner.BleScanManager;
import com.qingniu.qnble.scanner.BleScanService;
import com.qingniu.qnble.scanner.ScanConfig;
import com.qingniu.qnble.scanner.ScanConfigManager;
import com.qingniu.qnble.scanner.ScanRecord;
import com.qingniu.qnble.scanner.ScanResult;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.qnble.utils.QNExternalLogManager;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.decoder.AdvertiseStatusCallback;
import com.qingniu.scale.decoder.utils.UnitTransform;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.ScaleFoodietManager;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.measure.broadcast.QNAdvertiseManager;
import com.qingniu.scale.measure.broadcast.ScaleBroadcastService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.EightResistanceData;
import com.qingniu.scale.model.VaCustomConfig;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.model.WspCustomConfig;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.model.vaconfig.Buzzer;
import com.qingniu.scale.model.vaconfig.VaScaleConfig;
import com.qingniu.scale.ota.jieli.JieLiOtaStep;
import com.qingniu.scale.ota.jieli.OtaEventUtil;
import com.qingniu.scale.ota.jieli.OtaListener;
import com.qingniu.scale.utils.ScaleBleUtils;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qingniu.struct.blecenter.base.BaseDevice;
import com.qingniu.struct.blecenter.opera.BleOperator;
import com.qingniu.struct.slimscale.model.SlimScaleDevice;
import com.qingniu.tape.ble.TapeBleService;
import com.qingniu.tape.model.TapeUser;
import com.qn.device.bean.FileData;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNBuzzerMode;
import com.qn.device.constant.QNSlimAlarmOperation;
import com.qn.device.constant.QNSlimAlarmWeekDays;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNBleKitchenDataListener;
import com.qn.device.listener.QNBleOTAListener;
import com.qn.device.listener.QNBleProtocolDelegate;
import com.qn.device.listener.QNBleRulerListener;
import com.qn.device.listener.QNBleStateListener;
import com.qn.device.listener.QNLogListener;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.listener.QNScaleDataListener;
import com.yl.pack.YLPacker;
import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import convert.UnitConverter;
import discovery.DeviceDiscoveryReceiver;
import receiver.BleStateReceiver;
import receiver.BluetoothStateReceiver;
import receiver.ScaleStateReceiver;
import slim.ScaleResetHelper;
import util.AlgorithmMatcher;
import util.ApiAsyncTask;
import util.CoordinateUtil;
import util.DateUtils;
import util.FileDataParser;
import util.FileStorage;
import util.Logger;
import util.NetworkClient;
import util.ScanResultChecker;
import util.SdkConfig;
import util.TimestampCache;
import util.WeightConverter;

/**
 * Instances come only from getInstance, so device, user, receiver and Wi-Fi state live on one
 * object. lastStatus and sdkInitialized are static, so every caller in the process sees the same
 * values.
 */
public class QNBleApi implements QNUnit {

    /**
     * Scan identifier meant for BleScanService. startBleDeviceDiscovery writes the same text as a
     * literal instead of reading this constant, so changing one does not change the other.
     */
    public static final String SCAN_ID = "qn-sdk-scan";

    /**
     * Holds the application context, taken from whatever context getInstance first received, so
     * the long-lived singleton does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Maps a request key to the time of the last successful network refresh. fetchDataFileFromNet
     * reads it to skip refreshes that come within 30 minutes of each other.
     */
    private final TimestampCache timestampCache;
    //=======================初始化参数信息=======================
    private String appId;
    /**
     * Set by connectDevice, the other connect methods, buildProtocolHandler and
     * switchHeightScaleUser. applyOta, setFatMeasurementSwitch, setBabyCarryingModelSwitch and
     * updateUserScaleIdentifyWeight refuse with ERROR_DEVICE_TYPE while it is null.
     */
    private QNUser currentUser;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that first calls
     * getInstance. disconnectDevice2 posts its delayed callbacks here, and DeviceDiscoveryReceiver
     * receives it as well.
     */
    private final WeakContextHandler handler;

    private String string = "";

    /**
     * Package names allowed by the last accepted configuration, split from a comma list. When the
     * list is empty, checkAppIdAndPackage accepts any package.
     */
    private final List<String> packageNames = new ArrayList<>();

    /**
     * Shared status of the most recent check. Most failures overwrite it, and so do most
     * successes. stopBleDeviceDiscovery, and setNotificationInfo before init, report whatever
     * value it holds at the time of the call.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;


    //================= SDK管理类单例创建 ===============

    private static class InstanceHolder {
        private static QNBleApi instance;

        /**
         * Not synchronized; the first context given wins, and contexts from later calls are
         * ignored once instance exists.
         */
        private static void createInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    /**
     * Installs a fresh QNConfig in QNConfigManager, so getConfig returns defaults until the app
     * changes them. Also initialises the BleOperator library with the application context.
     */
    private QNBleApi(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new WeakContextHandler(context.getApplicationContext());
        this.timestampCache = TimestampCache.getInstance(context.getApplicationContext());
        QNConfigManager.getInstance().setQNConfig(new QNConfig());
        BleOperator.initLib(this.context);
    }

    /**
     * Keeps only a weak reference to the context. Runnables posted with postDelayed are run by
     * Handler.dispatchMessage directly, so the delayed work in disconnectDevice2 does not go
     * through handleMessage.
     */
    private static class WeakContextHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public WeakContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
        }
    }


    //=======================蓝牙相关的接收广播==============
    private BleStateReceiver bleStateReceiver;
    /**
     * Registered with the real context rather than LocalBroadcastManager, because adapter on/off
     * changes arrive as system broadcasts.
     */
    private BluetoothStateReceiver bluetoothStateReceiver;

    private String appIdCache = "";

    //=======================蓝牙相关信息=======================
    private QNBleDevice device;
    /**
     * Together with bleScanner this must be non-null before startBleDeviceDiscovery will scan.
     * stopBleDeviceDiscovery uses it to report onStopScan for broadcast-type devices.
     */
    private QNBleDeviceDiscoveryListener discoveryListener;
    /**
     * Holds the initSdk callback while InitFileTask runs. The task reads it in the background and
     * clears it in onPostExecute, so it is only meaningful between those two points.
     */
    private QNResultCallback resultCallback;

    /**
     * The last BleScale and BleUser handed to the VA service by connectDevice or
     * connectUserScaleDevice. They are returned by getOtaBackUpBleScale and getOtaBackUpUser, and
     * onOtaFail uses the scale's MAC when the event carries no scale.
     */
    private BleScale bleScale;
    private BleUser bleUser;
    /**
     * Created by setBleRulerListener. connectRulerDevice refuses to start while it is null.
     */
    private ScaleStateReceiver rulerReceiver;

    /**
     * Discovery receiver registered by setBleDeviceDiscoveryListener. stopBleDeviceDiscovery stops
     * the scan through it.
     */
    private DeviceDiscoveryReceiver bleScanner;
    /**
     * Created by setQNBleOTAListener. connectUserScaleDevice and connectWspDevice require it
     * whenever their config carries OTA data.
     */
    private OtaEventReceiver otaEventReceiver;

    /**
     * Forwards OTA events to the app listener, but only when the event's scale MAC equals the
     * current device's MAC and an OTA listener is registered. Events for any other scale are
     * dropped.
     */
    private final OtaListener otaListener = new OtaListener() {
        @Override
        public void onOtaProgress(BleScale scale, int progress, JieLiOtaStep step) {
            if (device != null && scale != null && device.getMac().equals(scale.getMac())
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                // The JieLi step is reduced to a number for the app: FIRST becomes 1, and every
                // other step becomes 2.
                otaEventReceiver.getListener().onOTAProgress(device, progress, step == JieLiOtaStep.FIRST ? 1 : 2);
            }
        }

        @Override
        public void onOtaStart(BleScale scale) {
            if (device != null && scale != null && device.getMac().equals(scale.getMac())
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTAStart(device);
            }
        }

        @Override
        public void onOtaEnd(BleScale scale) {
            if (device != null && scale != null && device.getMac().equals(scale.getMac())
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTACompleted(device);
            }
        }

        @Override
        public void onOtaFail(BleScale scale, int errorCode) {
            // A failure may arrive with a null scale, for example from disconnectDevice2. The MAC
            // then comes from the backed-up bleScale, or from an empty string when there is no
            // backup. The listener fires only if the current device's MAC equals that value.
            String scaleMac;
            if (scale == null) {
                if (bleScale == null) {
                    scaleMac = "";
                } else {
                    scaleMac = bleScale.getMac();
                }
            } else {
                scaleMac = scale.getMac();
            }
            if (device != null && device.getMac().equals(scaleMac)
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTAFailed(device, errorCode);
            }
        }

        @Override
        public void onOtaUpgrading(BleScale scale) {
            // Unlike the other callbacks, this one performs no MAC or device check, so it forwards
            // even when device is null.
            if (otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTAUpgrading(device);
            }
        }
    };

    //Wifi===========================
    private WSPWiFIInfo wifiInfo;


    /**
     * disconnectDevice2 checks these before the main device, so a MAC matching the kitchen or
     * ruler device is handled by their branches first.
     */
    private QNBleKitchenDevice kitchenDevice;
    private QNBleRulerDevice rulerDevice;

    /**
     * Stops the advertisement started by sendEnhancedBroadcast. The status callback is required by
     * getInstance but ignores both outcomes.
     */
    private void stopAdvertising() {
        QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailure() {
            }
        }).stop(context);
    }

    /**
     * Static flag read by most public methods. checkAppIdAndPackage clears it, and only
     * checkPackageName sets it back to true, after a check returns OK.
     */
    static boolean sdkInitialized = false;

    /**
     * Runs the app id and package check, then reports lastStatus. On OK it first installs a
     * default ScanConfig and sets sdkInitialized. The callback may be null, which the background
     * refresh path in decodeFileData(String) relies on.
     */
    private void checkPackageName(QNResultCallback callback) {
        checkAppIdAndPackage(this.appId);
        if (lastStatus.equals(CheckStatus.OK)) {
            ScanConfigManager.getInstance().setConfig(ScanConfig
                    .builder()
                    .build());
            sdkInitialized = true;
            if(callback !=null){
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            Logger.i("QNBleApi-qnsdkX-2.28.1","包名校验成功");

        } else {
            sdkInitialized = false;
            if(callback !=null){
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            Logger.e("QNBleApi-qnsdkX-2.28.1","包名校验失败：" + lastStatus.getMsg());
        }
    }

    /**
     * Despite the name, registerWiFiBleDevice tests this list against device MAC addresses. It
     * hands the list to DeviceRegisterTask as the record of devices already registered.
     */
    private final List<String> pendingPackageNames = new ArrayList<>();

    /**
     * Reads the file written by fetchDataFileFromNet and removes newlines so the packed text is
     * one string. It then hands the text to the single-argument decodeFileData. A missing or empty
     * file leaves the current configuration untouched.
     */
    private void loadLocalDataFile(String localDataFile) {

        if (FileStorage.exists(context, localDataFile)) {
            String data = FileStorage.readText(context, localDataFile).replaceAll("\\n", "").trim();
            if (data != null && !data.isEmpty()) {
                decodeFileData(data);
            }
        }
    }

    //分成两部 1.文件解析是否异常 2.其他情况
    private void initSdkFromFile(String firstDataFilePath, boolean needLoad, QNResultCallback callback) {
        // Both the missing-file case and the empty-content case fall through to
        // ERROR_FIRST_DATA_FILE_URI at the end. Only non-empty content reaches decodeFileData, and
        // that method reports through the callback itself.
        if (!FileStorage.exists(context, firstDataFilePath)) {
            
            Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件地址错误,"+"firstDataFilePath:" +firstDataFilePath);

        } else {
            // Newlines are removed and the text trimmed, because the packed payload must reach
            // YLPacker.unpack as one continuous string.
            String firstDataResponse = FileStorage.readText(context, firstDataFilePath).replaceAll("\\n", "").trim();
            Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件读取数据:"+firstDataResponse+"；isLocal："+needLoad);
            if (firstDataResponse == null) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件地址错误");
            } else {
                if (!firstDataResponse.isEmpty()) {
                    //解析传过来的data数据==========
                    decodeFileData(firstDataResponse,needLoad,callback);
                    // Returning here keeps the error report below from firing after decodeFileData
                    // has already answered the callback.
                    return;
                } else {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件读取数据异常,数据为空");
                }
            }
        }
        // Reached for a missing file or empty content. It is reported through the callback, which
        // InitFileTask passes in non-null.
        lastStatus=CheckStatus.ERROR_FIRST_DATA_FILE_URI;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    private void checkAppIdAndPackage(String appIdRequest) {
        // sdkInitialized is reset first, so it stays false until checkPackageName sees OK.
        sdkInitialized = false;
        // Compares with SdkConfig.appId using exact, case-sensitive equals. The decodeFileData
        // paths compare the file's app id with equalsIgnoreCase, so a difference in case alone can
        // pass there and still fail here.
        String appIdLocal =SdkConfig.appId;
        if (appIdRequest != null && appIdRequest.equals(appIdLocal)) {
            // An empty allowed list skips the package test entirely. Otherwise the running package
            // must equal one entry exactly. For example, "com.a.app" does not match an entry "
            // com.a.app" that kept a leading space from the split.
            if (!packageNames.isEmpty()) {
                String packageNameLocal = context.getPackageName();
                boolean hasPackageNameLocal = false;
                for (String packageName : packageNames) {
                    if (packageName.equals(packageNameLocal)) {
                        hasPackageNameLocal = true;
                        break;
                    }
                }
                if (!hasPackageNameLocal) {
                    lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
                    return;
                }
            }
            lastStatus = CheckStatus.OK;
        } else {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
        }
    }

    public static QNBleApi getInstance(Context context) {
        // Each call passes an application context, but only the first call creates the instance;
        // later calls just return it.
        InstanceHolder.createInstance(context.getApplicationContext());
        return InstanceHolder.instance;
    }


    private void fetchDataFileFromNet(String firstDataFilePath){
        // The argument is both the cache key and the request target; the only shown call passes
        // the app id. A missing key reads as 0, so the first call always goes to the network.
        long lastUpdate = timestampCache.get(firstDataFilePath,0L);
        // 30 * 60 * 1000 is 1,800,000 ms. For example, a refresh at minute 0 followed by a call at
        // minute 20 gives 1,200,000 ms, which is under the limit, so the method skips the network
        // and loads the local file instead.
        if(System.currentTimeMillis() - lastUpdate < 30 * 60 * 1000) {
            Logger.e("QNBleApi-qnsdkX-2.28.1","距离上次更新不足 30min");
        }else {
            try {
                String response = NetworkClient.request(firstDataFilePath);
                // The server answer is packed the same way as the configuration file, so it must
                // be unpacked before it can be read as JSON.
                String firstDataResponse = YLPacker.unpack(response);
                Logger.d("QNBleApi-qnsdkX-2.28.1","请求结果:",firstDataResponse);
                JSONObject json1 = new JSONObject(firstDataResponse);

                String code = json1.getString("code");
                // Both server codes return without loading the local file. 50000 also marks the
                // app id invalid. 20001 leaves lastStatus unchanged.
                if (code.equalsIgnoreCase("50000")) {
                    lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    return;
                } else if (code.equalsIgnoreCase("20001")){
                    Logger.e("QNBleApi-qnsdkX-2.28.1","请求服务器数据时，服务器提示频繁");
                    return;
                }
                // The timestamp is stored only after both server codes have been ruled out.
                // Responses with 50000 or 20001 therefore do not start a new 30-minute window.
                timestampCache.put(firstDataFilePath,System.currentTimeMillis());
                // The raw packed response is written, not the unpacked JSON. loadLocalDataFile
                // therefore unpacks it again through decodeFileData. A failed write throws into
                // the catch below, which then falls through to loading the older local file.
                if (!FileStorage.write(context,response)) {
                    Logger.e("QNBleApi-qnsdkX-2.28.1","写文件到本地时出错");
                    throw new Exception("写文件到本地时出错");
                } else {
                    loadLocalDataFile(FileStorage.localPath(context));
                }
                // After a successful write and load, this return prevents the local file from
                // being loaded a second time by the fallback below.
                return;
            } catch (Exception e) {
            }
        }
        // Reached when the throttle window is still open or when any step above threw. Either way,
        // the last stored file is used.
        loadLocalDataFile(FileStorage.localPath(context));
    }


    //==========================================注册接收器===============


    private void registerStateReceivers() {
        // Receivers from an earlier call are removed before new ones are created, so repeated
        // initSdk calls do not stack duplicate registrations. Each call makes a fresh
        // BleStateReceiver. Its listener, device and Wi-Fi config must therefore be set again
        // after this runs.
        if (bleStateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bleStateReceiver);
        }
        if (bluetoothStateReceiver != null) {
            context.unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
        bleStateReceiver=new BleStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These actions arrive through LocalBroadcastManager, so only components in this process
        // can deliver them to bleStateReceiver.
        intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
        intentFilter.addAction("com.qingniu.ble.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.qingniu.ble.BROADCAST_ON_START_INTERACTING");
        intentFilter.addAction("com.qingniu.ble.DEVICE_READY");
        intentFilter.addAction("com.qingniu.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(context).registerReceiver(bleStateReceiver,intentFilter);

        bluetoothStateReceiver= new BluetoothStateReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The adapter state receiver must use Context.registerReceiver, because
        // ACTION_STATE_CHANGED is a system broadcast that LocalBroadcastManager never sees.
        context.registerReceiver(bluetoothStateReceiver,filter);
    }


    private static void connectSlimScale(Context context, QNBleDevice device, BleUser user, int keepTime, QNSlimDeviceConfig config) {
        // The cast assumes the device wraps a SlimScaleDevice. The only shown caller reaches this
        // after device.isSlimScale() returned true. The helper is initialised before each connect.
        SlimScaleDevice bleDevice = (SlimScaleDevice) device.getBaseDevice();
        ScaleResetHelper.init(context);
        ScaleResetHelper.connect(bleDevice, user, keepTime, config);
    }

    private void sendEnhancedBroadcast(QNConfig config) {
        // Advertises with fixed address and key arguments and with the configured unit converted
        // by UnitTransform. The status callback ignores both outcomes, so a failed advertisement
        // is not reported to the caller.
        Logger.i("QNBleApi-qnsdkX-2.28.1","发送增强广播");
        QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailure() {
            }
        }).advertise(context, "00:00:00:00:00:00", "0000", UnitTransform.bleToBroadcast(config.getUnit()));

    }


    private void decodeFileData(String firstDataResponse) {
        // This is the background refresh path. It calls no callback, and on an app id or package
        // mismatch it returns while the stored configuration stays in place. On success it saves
        // the data, rebuilds packageNames and re-runs checkPackageName with a null callback, which
        // can change sdkInitialized after initSdk has already reported.
        Logger.d("QNBleApi-qnsdkX-2.28.1","decodeFileDataNet");
        firstDataResponse=YLPacker.unpack(firstDataResponse);

        //请求数据decode
        FileData fileData = FileDataParser.parse(firstDataResponse);
        if (fileData == null) {Logger.e("QNBleApi-qnsdkX-2.28.1","decodeFileData--解析出来的数据异常："+firstDataResponse);
            return;
        }
        Logger.d("QNBleApi-qnsdkX-2.28.1","decodeFileData--fileData："+fileData);
        // Case-insensitive, unlike the exact comparison in checkAppIdAndPackage.
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            return;
        }
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            // This is a substring test on the comma-joined text. For example, a list "com.a.app2"
            // contains "com.a.app" and passes here. The later split-and-equals check in
            // checkAppIdAndPackage would then reject that package.
            if (!fileData.getPackageNameArray().contains(context.getPackageName())) {
                return;
            }
        }

        //对SdkConfig对象进行更新
        SdkConfig.save(fileData);
        packageNames.clear();
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            // The split does not trim entries, so "a, b" yields "a" and " b".
            String[] split = fileData.getPackageNameArray().split(",");
            packageNames.addAll(Arrays.asList(split));
        }
        checkPackageName((QNResultCallback) null);
    }




    //===========================断开连接================

    private void disconnectDevice2(String mac,QNResultCallback callback) {
        // Order matters here. A MAC matching the kitchen device is handled first, then the ruler,
        // and only then the main device. Callers have already ensured the callback is non-null, so
        // every branch below may call it.
        if (kitchenDevice != null && mac.equals(kitchenDevice.getMac())) {
            Logger.i("QNBleApi-qnsdkX-2.28.1","disconnectDevice--断开蓝牙厨房秤的连接");
            ScaleFoodietManager.getInstance(context).stopConnect();
            // The field is cleared and OK reported 200 ms later on the handler's thread. Until
            // then, kitchenDevice still refers to the disconnected device.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    kitchenDevice = null;
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
                }
            }, 200L);
        } else  if (rulerDevice != null && mac.equals(rulerDevice.getMac())){
            //断开皮尺连接
            Logger.i("QNBleApi-qnsdkX-2.28.1","disconnectDevice--断开围度尺的连接");
            TapeBleService.stop(context);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rulerDevice = null;
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
                }
            }, 200L);
        }  else {
            // Asking to disconnect when no device was ever set counts as success, not as an error.
            if (device == null) {
                Logger.e("QNBleApi-qnsdkX-2.28.1","disconnectDevice--还没有设置连接设备就调用断开连接");
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            } else {
                if (mac.equals(device.getMac())) {
                    // Only a type-120 device that is not one-to-one uses the broadcast service.
                    // Type 140 is split by scale family, and type 160 has its own service.
                    if (device.getDeviceType() == 120 && !device.getOneToOne()) {
                        ScaleBroadcastService.stop(context);
                    } else if (device.getDeviceType() == 140) {
                        if (device.isVaScale()) {
                            // When a VA scale is mid-update, a failure is raised first with a null
                            // scale. otaListener then resolves the MAC from the backed-up
                            // bleScale, so the app sees an OTA failure before the link stops.
                            if (OtaEventUtil.isInOta) {
                                OtaEventUtil.onOtaFail(null);
                            }
                            ScaleVAManagerService.getInstance(context).stopConnect();
                        } else if (device.isOldWspScale()) {
                            ScaleWspBleService.stop(context);
                        } else if (device.isNewWspScale()) {
                            ScaleNewWspService.stop(context);
                        } else if (device.getBaseDevice() != null) {
                            BaseDevice baseDevice = device.getBaseDevice();
                            if (baseDevice instanceof SlimScaleDevice) {
                                ScaleResetHelper.disconnect((SlimScaleDevice) baseDevice);
                            }
                        }
                    } else if (device.getDeviceType() == 160) {
                        HeightScaleBleService.stop(context);
                    } else {
                        // For any other type, all three possible services are stopped, because the
                        // type alone does not tell which of them connectDevice started.
                        ScaleBleService.stop(context);
                        ScaleBroadcastService.stop(context);
                        ScaleFoodietManager.getInstance(context).stopConnect();
                    }
                    Logger.i("QNBleApi-qnsdkX-2.28.1","disconnectDevice方法调用");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The device is cleared only after the delay. Calls made in those 200
                            // ms still see the old device.
                            device = null;
                            lastStatus = CheckStatus.OK;
                            callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
                        }
                    }, 200L);
                } else {
                    //设置断开的设备不是当前连接的设备
                    lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
                    Logger.e("QNBleApi-qnsdkX-2.28.1","disconnectDevice--设置断开的设备不是当前连接的设备");
                }
            }
        }

    }
    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;

    private void decodeFileData(String fileMsg, boolean isCache, QNResultCallback resultCallback) {
        // Used by initSdkFromFile. Every outcome, success or failure, reaches resultCallback
        // exactly once through the branches below or through checkPackageName.
        String unpackFileMsg = YLPacker.unpack(fileMsg);
        FileData fileData = FileDataParser.parse(unpackFileMsg);
        if (fileData == null) {
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            Logger.e("QNBleApi-qnsdkX-2.28.1", "decodeFileData--解析出来的数据异常：" + unpackFileMsg);
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        Logger.i("QNBleApi-qnsdkX-2.28.1", "decodeFileData--fileData：" + fileData);
        // A network re-check is planned only for server type 0 and only when the data did not come
        // from a cache. In the shown call, needLoad is false, so isCache is false there.
        boolean netCheck = fileData.getServerType() == 0 && !isCache;
        // For cached data, the stored configuration wins when it is newer or belongs to another
        // app id. For example, a stored timestamp of 200 against a file timestamp of 150 keeps the
        // stored one and only re-runs the package check.
        if (isCache &&
                (SdkConfig.updateTimeStamp > fileData.getUpdateTimeStamp() ||
                !SdkConfig.appId.equals(fileData.getAppId()))) {
            checkPackageName(resultCallback);
            return;
        }

        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // This is the same substring test as in the one-argument decodeFileData. A stricter exact
        // check follows later in checkPackageName.
        if (!TextUtils.isEmpty(fileData.getPackageNameArray()) && !fileData.getPackageNameArray().contains(context.getPackageName())) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        //校验合法的情况下，存储配置信息
        SdkConfig.save(fileData);

        packageNames.clear();
        if (!android.text.TextUtils.isEmpty(fileData.getPackageNameArray())) {
            packageNames.addAll(Arrays.asList(fileData.getPackageNameArray().split(",")));
        }
        // checkPackageName reports to the caller first. fetchDataFileFromNet then runs
        // synchronously on the same thread and may reload a newer file. That reload calls
        // checkPackageName(null) again, which can change sdkInitialized after the result was
        // delivered.
        if (netCheck) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData--联网检查配置文件合法性");
            checkPackageName(resultCallback);
            fetchDataFileFromNet(appId);
        } else {
            checkPackageName(resultCallback);
            Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * Checks run in a fixed order: BLE support, then adapter enabled, then location permission.
     * The first failure is reported and false is returned. Location is skipped on Android 12 mode
     * or when QNConfig.isNotCheckGPS is set. Location services being off is only logged, and the
     * method still returns true.
     */
    private boolean checkBle(QNResultCallback resultCallback) {
        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "checkBle--不支持蓝牙BLE");
            return false;//不支持蓝牙BLE
        }

        if (!BleUtils.isEnable(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "checkBle--没有开启蓝牙");
            return false;//没有开启蓝牙
        }

        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        boolean isNotCheckGPS = qnConfig != null && qnConfig.isNotCheckGPS();

        if (!BleUtils.isRunOnAndroid12Mode(context) && !isNotCheckGPS) {
            //android 12 不需要定位权限
            if (!BleUtils.hasLocationPermission(context)) {
                lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                Logger.e("QNBleApi-qnsdkX-2.28.1", "checkBle--没有定位权限");
                return false;//没有定位权限
            }

            if (!BleUtils.isLocationOpen(context)) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
        }
        return true;
    }

    /**
     * 高版本无感级 ota
     */
    public void applyOta(byte[] data, QNResultCallback resultCallback) {
        // Only a VA scale, with both a current user and a device set, can start the update, and
        // the outcome comes from ScaleVAManagerService. Every other case, including a false return
        // from that service, is reported as ERROR_DEVICE_TYPE. lastStatus is not changed.
        boolean isCallSuccess = false;
        CheckStatus state;
        if (currentUser != null && device != null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "调用applyData 分支1");
            if (device.isVaScale()) {
                isCallSuccess = ScaleVAManagerService.getInstance(context).applyOta(data,otaListener);
            }
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "调用applyData 分支2");
        }
        if(isCallSuccess){
            state = CheckStatus.OK;
        }else {
            state = CheckStatus.ERROR_DEVICE_TYPE;
        }
        resultCallback.onResult(state.getCode(), state.getMsg());
    }

    /**
     * 返回null，表示不是对应设备或数据不合法
     *
     * @param device  蓝牙的设备类
     * @param rssi    蓝牙扫描的蓝牙rssi值
     * @param scanRecord 蓝牙广播数据
     * @param callback   绑定结果
     * @return 设备类
     */
    public QNBleKitchenDevice buildKitchenDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback) {
        // No null check is made on the callback, so every path, including success, calls it
        // directly.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--还未初始化就调用了此方法");
            return null;
        }
        ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
        // The raw bytes are wrapped in a library ScanResult, so ScaleBleUtils can classify them
        // the same way it classifies results from a real scan.
        com.qingniu.qnble.scanner.ScanResult scanDevice = new com.qingniu.qnble.scanner.ScanResult(device, scanRecord1, rssi, null);

        int scaleType = ScaleBleUtils.checkScaleType(scanDevice);

        if (!ScaleBleUtils.isQNScale(scanDevice) || !ScanResultChecker.isValid(scanDevice)) {
            //不是支持的设备或校验不通过，返回null
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--参数异常");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNBleKitchenDevice oTADevice;
        // Per the kitchen-scale error branch, types 123 and 101 both count as kitchen scales. They
        // differ only in the boolean given to buildData: false for 123, true for 101.
        if (scaleType == 123) {
            oTADevice = new QNBleKitchenDevice();
            oTADevice.buildData(scanDevice, false);
        } else if (scaleType == 101) {
            oTADevice = new QNBleKitchenDevice();
            oTADevice.buildData(scanDevice, true);
        } else {
            //不是厨房秤
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--不是厨房秤");
            lastStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return oTADevice;
    }

    public QNBleBroadcastDevice buildBroadcastDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback) {

        // Checks run in the same order as in buildKitchenDevice. Only types 120 and 121 pass, and
        // buildData also receives the context.
        if (!sdkInitialized) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildDevice--还未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
        com.qingniu.qnble.scanner.ScanResult scanDevice = new com.qingniu.qnble.scanner.ScanResult(device, scanRecord1, rssi, null);

        int scaleType = ScaleBleUtils.checkScaleType(scanDevice);

        if (!ScaleBleUtils.isQNScale(scanDevice) || !ScanResultChecker.isValid(scanDevice)) {
            //不是支持的设备或校验不通过，返回null
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildBroadcastDevice--参数异常");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNBleBroadcastDevice oTADevice;
        if (scaleType == 121 || scaleType == 120) {
            oTADevice = new QNBleBroadcastDevice();
            oTADevice.buildData(context, scanDevice);
        } else {
            //不是广播秤
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildBroadcastDevice--不是广播秤");
            lastStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return oTADevice;
    }

    /**
     * 返回null，表示不是对应设备或数据不合法
     *
     * @param device  蓝牙的设备类
     * @param rssi    蓝牙扫描的蓝牙rssi值
     * @param scanRecord 蓝牙广播数据
     * @param callback   绑定结果
     * @return 设备类
     */
    public QNBleDevice buildDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback) {
        // A null callback returns null without logging a status, because there is nowhere to
        // report it.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildDevice--callback==null");
            return null;
        }
        if (!sdkInitialized) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildDevice--还未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // On success the callback is not called and lastStatus is left unchanged. Only the
        // null-returning paths report a status.
        if (device != null && scanRecord != null) {
            QNBleDevice result = new QNBleDevice().buildFromScan(device, rssi, scanRecord);
            if (result == null) {
                // The parse-failure log is suppressed when BleScanManager reports a particular app
                // id. The error status is still returned to the callback.
                if (!BleScanManager.isRenphoAppId()) {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "buildDevice--广播数据异常");
                }
                lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return null;
            } else {
                return result;
            }
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildDevice--参数为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }
        return null;
    }


    /**
     * Flutter 插件使用，根据 mac 和 modelId 构建设备。
     */
    @Deprecated
    public QNBleDevice buildFlutterDevice(String mac, String modelId) {
        // No init, argument or callback checks are made here; the device is built from the MAC and
        // model id alone.
        return new QNBleDevice().buildFromMac(mac, modelId);
    }

    public QNUser buildUser(String userID, int height, String gender, Date birthday,
                            int dataType, UserShape userShape, UserGoal userGoal,
                            double targetWeight, int gearLevel, int exerciseLevel, QNResultCallback callback) {

        // Arguments are passed on by position. height fills the second parameter, which the full
        // overload names userType. targetWeight fills clothesWeight, gearLevel fills
        // bmrLevelIndex, and exerciseLevel fills bmrCalculateSecret. indicateConfig is passed as
        // null.
        return buildUser(
                userID,
                height,
                gender,
                birthday,
                dataType,
                userShape,
                userGoal,
                targetWeight,
                gearLevel,
                exerciseLevel,
                null,
                callback);
    }

    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate protocolHandler, QNResultCallback callback) {
        // This builds a handler for an app-managed link instead of starting a service. Checks run
        // in order: init, device with MAC, user, delegate, both data receivers, gender, then
        // algorithm. Each failure is reported and null returned.
        Logger.d("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler---------------");
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler------还未初始化就调用了此方法");
            return null;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (user == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (protocolHandler == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--delegate==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (dataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // toBleUser returns null when the user's gender cannot be mapped, which is reported as
        // ERROR_USER_GENDER.
        BleUser bleUser = user.toBleUser(user, device.isUserScale());
        if (bleUser == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--qnUser中的性别设置异常");
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Device and user are recorded before the algorithm match. A later
        // ERROR_USER_SHAPE_GOAL_TYPE failure still leaves them, and both receivers, pointing at
        // the new values.
        this.device = device;
        this.currentUser = user;
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }

        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // Without a QNConfig, unit code 0 is converted. ScaleConfigManager is a shared singleton,
        // so this unit also affects any other connection that reads the config later.
        int unit = convert.UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unit);
        if (qnConfig != null) {
            // Height unit 0 maps to 1 and 1 maps to 2. Any other value leaves the height unit
            // already stored in the shared scale config.
            if (qnConfig.getHeightUnit() == 0) {
                bleScaleConfig.setHeightUnit(1);
            } else if (1 == qnConfig.getHeightUnit()) {
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale oTAScale = new BleScale();
        int matchedAlgorithm = AlgorithmMatcher.match(user.getUserShape(), user.getUserGoal());
        // -1 means the shape and goal pair has no algorithm. This is reported as
        // ERROR_USER_SHAPE_GOAL_TYPE, and no handler is built.
        if (matchedAlgorithm == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--匹配算法失败:" + lastStatus.getMsg());
            return null;
        }

        // 0 和 10 时使用设备的算法
        int algorithm = matchedAlgorithm == 0 || matchedAlgorithm == 10 ? device.getDefaultAlgorithm() : matchedAlgorithm;
        // A valid selfhood replaces whatever was chosen. Unlike the connect methods, this path
        // applies no override when the device's default algorithm is 1. Example: match 10 with
        // device default 3 gives 3; with a valid selfhood of 5, it gives 5.
        oTAScale.setAlgorithm(user.isSelfhoodValid() ? user.getSelfhood() : algorithm);
        oTAScale.setMac(device.getMac());
        oTAScale.setScaleCategory(device.getScaleCategory());
        oTAScale.setModelId(device.getModeId());

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        // The handler receives the scale description, the converted user, the device and the app's
        // delegate. OK is reported before the handler is returned.
        return new QNBleProtocolHandler(oTAScale, bleUser, device, protocolHandler, context);
    }

    /**
     * Kitchen-scale receiver created by setKitchenDataListener. connectBleKitchenDevice refuses to
     * connect while it is null.
     */
    private DeviceRegistry deviceRegistry;

    /**
     * 创建用户
     *
     * @param userId        用户唯一标识
     * @param gender        male,female
     * @param birthDay      出生日期
     * @param athleteType   0或1
     * @param clothesWeight 穿衣服的重量
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight,int bmrLevelIndex, int bmrCalculateSecret, QNIndicateConfig indicateConfig, QNResultCallback callback) {

        // Without a callback, nothing is reported and lastStatus is left unchanged.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--callback==null");
            return null;
        }

        // Checks run in a fixed order, and the first failure wins: init, shape, goal, gender,
        // userId, birthday presence, birthday range, athleteType, algorithm match, clothesWeight,
        // bmrLevelIndex, bmrCalculateSecret.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "还未初始化SDK就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (userShape == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--userShape==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--userGoal==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // The comparison is exact and case-sensitive, so "Male" or "FEMALE" is rejected with
        // ERROR_USER_GENDER.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "设置gender异常;gender:" + gender);
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Only null is rejected; an empty userId passes.
        if (userId == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--userId==null");
            lastStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (birthDay == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "birthDay==null");
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // DateUtils.checkBirthday decides what range is valid. A negative result rejects the date,
        // and the log shows it formatted.
        if (DateUtils.checkBirthday(birthDay) < 0) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "设置birthDay异常;" + "birthDay:" + DateUtils.formatDate(birthDay));
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // Only 0 and 1 are accepted; any other value is ERROR_USER_ATHLETE_TYPE.
        if (athleteType != 0 && athleteType != 1) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "模式设置参数异常");
            lastStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // The same shape and goal match runs again in every connect method. A pair rejected here
        // is never stored in a QNUser built by this method.
        if (AlgorithmMatcher.match(userShape, userGoal) == -1) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "算法匹配失败:userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // Zero is allowed, and only negative clothing weight is rejected. The two BMR values below
        // follow the same rule: 0 passes and negatives fail.
        if(clothesWeight < 0.0){
             Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "clothesWeight小于0:"+clothesWeight);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if(bmrLevelIndex < 0){
             Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "index:"+bmrLevelIndex);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if(bmrCalculateSecret < 0){
             Logger.d("QNBleApi-qnsdkX-2.28.1", "buildUser--" + "secret:"+bmrCalculateSecret);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNUser qnUser = new QNUser().buildUser(userId,userType,gender,birthDay, athleteType, userShape, userGoal, clothesWeight,bmrLevelIndex,bmrCalculateSecret,indicateConfig);
        // Success does not update lastStatus, so that field keeps the last failure reported.
        CheckStatus okStatus = CheckStatus.OK;
        callback.onResult(okStatus.getCode(), okStatus.getMsg());
        return qnUser;
    }

    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight,QNResultCallback callback) {
        // Defaults both BMR values to 0 and passes no indicate config.
        return buildUser(userId,userType,gender,birthDay,athleteType,userShape,userGoal,clothesWeight,0,0,callback);
    }
    /**
     * 创建用户
     *
     * @param userId      用户唯一标识
     * @param gender      male,female
     * @param birthDay    出生日期
     * @param athleteType 0或1
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        // Defaults clothesWeight to 0.0 and both BMR values to 0.
        return buildUser(userId,userType,gender,birthDay,athleteType, userShape,userGoal,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId      用户唯一标识
     * @param gender      male,female
     * @param birthDay    出生日期
     * @param athleteType 0或1
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, int athleteType, QNResultCallback callback) {
        // Uses no shape and no goal, which the full overload still runs through
        // AlgorithmMatcher.match.
        return buildUser(userId,userType,gender,birthDay,athleteType, UserShape.SHAPE_NONE,UserGoal.GOAL_NONE,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId   用户唯一标识
     * @param gender   male,female
     * @param birthDay 出生日期
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, UserShape userShape, UserGoal userGoal, QNResultCallback callback) {
        // athleteType defaults to 0, one of the two accepted values.
        return buildUser(userId,userType,gender,birthDay,0, userShape,userGoal,0.0,0,0,callback);
    }

    /**
     * 创建用户
     *
     * @param userId   用户唯一标识
     * @param gender   male,female
     * @param birthDay 出生日期
     */
    public QNUser buildUser(String userId, int userType, String gender, Date birthDay, QNResultCallback callback) {
        // The simplest form, with athleteType 0, no shape or goal, and zero weights and BMR
        // values.
        return buildUser(userId,userType,gender,birthDay,0, UserShape.SHAPE_NONE,UserGoal.GOAL_NONE,0.0,0,0,callback);
    }

    /**
     * 根据hmac计算测量数据，八电极数据可传入上一次的hmac
     */
    public QNScaleData calculateScaleDataByHmac(QNUser user, String hmac, String lastHmac) {


        // Every failure, including a missing JSON key, an unparsable date or a null from a parser,
        // lands in the catch and returns null. No callback or status is involved.
        try{

            Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入user "+user);
            Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入hmac "+hmac);
            Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac   传入lastHmac "+lastHmac);

            // The device is rebuilt from the hmac itself. Its user-scale flag and Wi-Fi support
            // then steer both the user conversion and the calculation flag below.
            QNBleDevice device = BleDataUtils.parseDevice(hmac);
            BleUser bleUser = BleDataUtils.parseUser(user, device.isUserScale());
            int calMethod = BleDataUtils.parseMethod(user, device);

            QNScaleData scaleData = null;

            JSONObject measureObj  = new JSONObject(YLPacker.unpack(hmac));

            // is8 becomes 1 only when eight_flag is exactly 1. A missing eight_flag throws,
            // because getInt is used here.
            int is8  = measureObj .getInt("eight_flag") == 1 ? 1 : 0;
            Double weight = measureObj .getDouble("weight");
            Object measureTime = measureObj .get("measure_time");
            Date date =null;

            // measure_time comes in two shapes. A string is parsed with "yyyy-MM-dd HH:mm:ss" in
            // the default time zone. Anything else is read as seconds.
            if(measureTime instanceof String){

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date= simpleDateFormat.parse((String) measureTime);

            }else{
                // Seconds are turned into milliseconds. For example, 1000 becomes new
                // Date(1,000,000).
                date= new Date(Long.valueOf(measureTime.toString())*1000);
            }

            int resistance50  = measureObj .getInt("resistance_50");
            int resistance500 = measureObj .getInt("resistance_500");
            // optInt gives 0 when heart_rate is absent. optDouble gives NaN when stature is
            // absent, and NaN > 0 is false, so the height branch below is skipped.
            int pusle = measureObj .optInt("heart_rate");
            double height = measureObj .optDouble("stature");

            //提取一下公共数据
            BleScaleData bleScaleData = new BleScaleData();
            // Both the raw and the "true" resistance fields receive the same hmac values. The
            // method field starts as the one derived from user and device.
            bleScaleData.setWeight(weight);
            bleScaleData.setResistance50(resistance50);
            bleScaleData.setResistance500(resistance500);
            bleScaleData.setTrueResistance50(resistance50);
            bleScaleData.setTrueResistance500(resistance500);
            bleScaleData.setHeartRate(pusle);
            bleScaleData.setMethod(calMethod);
            bleScaleData.setHeight(height);
            bleScaleData.setMac(device.getMac());
            bleScaleData.setMeasureTime(date);

            // This is the eight-electrode path. A previous hmac is optional. When one is given, it
            // must also be eight-electrode and must carry a "method" key, or the method returns
            // null.
            if (is8 != 0) {
                // 八电极
                if (!TextUtils.isEmpty(lastHmac)) {

                    JSONObject lastObj  = new JSONObject(YLPacker.unpack(lastHmac));

                    int lastIs8  = lastObj .optInt("eight_flag");
                    if (!(lastIs8 == 1)) {
                        Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须也是八电极的!");
                        return null;
                    }
                    if(!lastObj.has("method")){
                        Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 八电极数据计算 lastEightHmac必须是测量数据!");
                        return null;
                    }
                }

                // The eight-electrode path always overrides the method derived earlier with 7.
                bleScaleData .setMethod(7);

                // The calculation takes 1 when the device lacks Wi-Fi support and 0 when it has
                // it.
                int canNotConnectWifi = 1;
                if(device.isSupportWifi()){
                    canNotConnectWifi = 0;
                }

                // Pairs the current reading with the previous one. When lastHmac is empty,
                // BleDataUtils.parsePair decides what the second element holds.
                Pair<EightResistanceData, EightResistanceData> eight = BleDataUtils.parsePair(hmac,lastHmac);
                EightResistanceData firstData = eight.first;
                EightResistanceData secondData = eight.second;
                bleScaleData .calcSpecialtyBodyDataFit(canNotConnectWifi, bleUser.getHeight(), bleUser.getGender(), bleUser.calcAge(),
                        firstData.getWeight(), firstData.getResistanceRH20(), firstData.getResistanceLH20(),
                        firstData.getResistanceT20(), firstData.getResistanceRF20(), firstData.getResistanceLF20(),
                        firstData.getResistanceRH100(), firstData.getResistanceLH100(), firstData.getResistanceT100(),
                        firstData.getResistanceRF100(), firstData.getResistanceLF100(),

                        secondData.getWeight(), secondData.getResistanceRH20(), secondData.getResistanceLH20(),
                        secondData.getResistanceT20(), secondData.getResistanceRF20(), secondData.getResistanceLF20(),
                        secondData.getResistanceRH100(), secondData.getResistanceLH100(), secondData.getResistanceT100(),
                        secondData.getResistanceRF100(), secondData.getResistanceLF100(),

                        0.0,  firstData.getTimestamp(), secondData.getTimestamp()
                );

                 scaleData = new QNScaleData();
                // Uses the hmac's own origin_resistances when present. Otherwise the list is built
                // in the order LH20, RH20, LF20, RF20, T20, LH100, RH100, LF100, RF100, T100,
                // weight. That order differs from the argument order of the calculation above, so
                // keep it as written.
                scaleData.setCur_origin_resistances(measureObj.has("origin_resistances")?measureObj.getString("origin_resistances"):firstData.getResistanceLH20() +
                        "," + firstData.getResistanceRH20() +
                        "," + firstData.getResistanceLF20() +
                        "," + firstData.getResistanceRF20() +
                        "," + firstData.getResistanceT20() +
                        "," + firstData.getResistanceLH100() +
                        "," + firstData.getResistanceRH100() +
                        "," + firstData.getResistanceLF100() +
                        "," + firstData.getResistanceRF100() +
                        "," + firstData.getResistanceT100() +
                        "," + firstData.getWeight()
                );

                scaleData .convertData(device, bleScaleData, user);

            } else {
                // 四电极
                if (lastHmac != null) {
                    // Four-electrode data rejects any non-null lastHmac, even an empty string. The
                    // eight-electrode branch treats an empty one as absent.
                    Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac 四电极数据计算 不允许传入lastEightHmac !");
                    return null;
                }
                // A positive stature means the hmac holds a measured height. The user's height is
                // swapped in for the calculation only and then restored, so bleUser keeps its own
                // height.
                if(height > 0){
                    //表明有身高体重一体机数据
                    int tempHeight = bleUser .getHeight();
                    bleUser .setHeight((int) height);
                    bleScaleData.init(calMethod,bleUser,0);
                    bleUser .setHeight(tempHeight);
                    // A bmi stored in the hmac replaces the one init just computed.
                    if(measureObj .has("bmi")){
                        bleScaleData.setBmi(measureObj .optDouble("bmi"));
                    }

                }else{
                    bleScaleData.init(calMethod,bleUser,0);
                }

                scaleData = new QNScaleData();
                scaleData .convertData(device, bleScaleData, user);

            }
            return scaleData;

        }catch (Exception e){
            e.printStackTrace();
            Logger.d("QNBleApi-qnsdkX-2.28.1", "culateScaleDataByHmac出错"+e);
            return null;
        }



    }

    /**
     * 清除身高体重一体机的wifi配置
     */
    public void clearHeightScaleWifiConfig(QNResultCallback callback){

        // The checks run in order: callback, init, device type 160, Wi-Fi support. Only then is
        // the command sent.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device == null || device.getDeviceType() != 160) {
            // Device type and Wi-Fi failures use a local status and leave lastStatus
            // unchanged.
            CheckStatus typeStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(typeStatus.getCode(), typeStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "设备异常，该方法只支持身高体重一体机："+typeStatus.getMsg());
            return;
        }

        if (!device.isSupportWifi()) {
            CheckStatus wifiStatus = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(wifiStatus.getCode(), wifiStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--"  + "设备不支持wifi功能："+wifiStatus.getMsg());
            return;
        }


        // The result arrives later through this lambda. false is reported as
        // ERROR_DEVICE_NOSUPPORT_FUNCTION, and lastStatus is left unchanged.
        HeightScaleBleService.clearHeightScaleWifiConfig(context, isSuccess -> {

                CheckStatus heightScaleClearWifiStatus  = isSuccess ?CheckStatus.OK :CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
                callback.onResult(heightScaleClearWifiStatus.getCode(), heightScaleClearWifiStatus.getMsg());

        });



    }

    /**
     * 厨房秤连接
     */
    public void connectBleKitchenDevice(QNBleKitchenDevice device, QNResultCallback callback){

        // This connects a kitchen scale without a user. It requires init, a device with a MAC, a
        // kitchen data receiver from setKitchenDataListener, and passing Bluetooth checks.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--"  + lastStatus.getMsg());
            return;
        }


        if (device == null ||TextUtils.isEmpty(device.getMac())) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (deviceRegistry == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--mKitchenEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if(!checkBle(callback)){
            return;
        }

        this.kitchenDevice = device;
        // The registry is given the device so incoming kitchen data can be tied to it.
        // disconnectDevice2 also checks kitchenDevice first.
        deviceRegistry.setKitchenDevice(device);

        // 101: 厨房秤
        BleScale bleScale  = new BleScale();
        // Only the MAC and category 101 are set; ScaleFoodietManager receives no algorithm or
        // unit.
        bleScale.setMac(device.getMac());
        bleScale.setScaleCategory(101);
        ScaleFoodietManager.getInstance(this.context).startConnect(bleScale);

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.i("QNBleApi-qnsdkX-2.28.1", "connectBleKitchenDevice--"  + "蓝牙连接服务开启成功,开始连接");

    }


    /**
     * 连接设备
     *
     * @param device   需要连接的设备
     * @param qnUser   被测量用户
     * @param callback 回调
     */
    public void connectDevice(QNBleDevice device, QNUser qnUser, QNResultCallback callback) {
        // With no callback there is nowhere to report, so this returns without touching lastStatus.
        if (callback == null) {
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--callback==null");
            return;
        }
        // Checks run in order: init, device with MAC, optional user, both data receivers,
        // Bluetooth, gender. Then the shared config and algorithm are prepared and the service for
        // the device type is started. OK means the service was asked to connect, not that a
        // connection exists yet.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice\u8fd8\u672a\u521d\u59cb\u5316\u5c31\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--" + lastStatus.getMsg());
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // A null user is replaced by a fixed one, built without a callback: id "123456789", 170,
        // "male", born 30 years before now, no shape or goal, zero weight and BMR values.
        if (qnUser == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--qnUser==null,\u6784\u5efa\u9ed8\u8ba4user");
            qnUser = new QNUser();
            //测试默认的user
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -30);
            qnUser = qnUser.buildUser("123456789", 170, "male"
                    , calendar.getTime(), 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE,
                    0.0, 0, 0, null);
            Logger.e("QNBleApi-qnsdkX-2.28.1", "\u6784\u5efa\u7528\u6237:" + qnUser);
        }
        if (dataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!checkBle(callback)) {
            return;
        }

        BleUser bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
        if (bleUser == null) {
            Logger.e("QNUser", "connectDevice--qnUser\u4e2d\u7684\u6027\u522b\u8bbe\u7f6e\u5f02\u5e38");
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // The device and user are recorded, and pushed to the receivers, before the algorithm
        // match. A failing match still leaves them as the current device and user.
        this.device = device;
        this.currentUser = qnUser;

        if (bleStateReceiver != null) {
            bleStateReceiver.setDevice(device);
        }

        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(qnUser);
        }

        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(qnUser);
        }

        // As in buildProtocolHandler, with no QNConfig the unit code 0 is converted. Height unit 0
        // maps to 1 and 1 maps to 2, and other values keep the shared config's height unit.
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        int code = config == null ? 0 : config.getUnit();
        int unit = UnitConverter.toScaleUnit(code);
        BleScaleConfig bleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleConfig.setScaleUnit(unit);
        if (config != null) {
            if (config.getHeightUnit() == 0) {
                bleConfig.setHeightUnit(1);
            } else if (1 == config.getHeightUnit()) {
                bleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleConfig);

        BleScale bleScale = new BleScale();
        int algorithm = AlgorithmMatcher.match(qnUser.getUserShape(),
                qnUser.getUserGoal());
        // -1 means the shape and goal pair has no algorithm; nothing is started.
        if(algorithm ==-1){
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5339\u914d\u7b97\u6cd5\u5931\u8d25:" + lastStatus.getMsg());
            return;
        }

        // Overrides apply in order, and the last one wins. Example: match 10 with device default 4
        // gives 4, then a valid selfhood 6 gives 6. But when the device's default algorithm is 1,
        // the result is 1 regardless of the others.
        if (0 == algorithm || 10 == algorithm) {
            algorithm = device.getDefaultAlgorithm();
        }
        if (qnUser.isSelfhoodValid()) {
            algorithm = qnUser.getSelfhood();
        }
        if (device.getDefaultAlgorithm() == 1) {
            algorithm = 1;
        }
        Logger.d("QNBleApi-qnsdkX-2.28.1", "\u4f20\u5165\u7684\u7528\u6237\u4fe1\u606f " + qnUser);
        Logger.d("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u4f7f\u7528\u7b97\u6cd5:" + algorithm);

        bleScale.setAlgorithm(algorithm);
        bleScale.setMac(device.getMac());
        bleScale.setModelId(device.getModeId());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u79e4\u7c7b\u578b:" + device.getDeviceType());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectDevice--DecoderDeviceType:" + device.getDecoderDeviceType());

        // Category for broadcast devices: type 120 that is not one-to-one gets 120, or 121 when
        // extended broadcast is used. A one-to-one device gets 124. The 140, 160 and other-type
        // branches below overwrite this with the decoder type.
        if (device.getDeviceType() == 120 && !device.getOneToOne()) {
            if (!device.isExtendedBroadcast()) {
                bleScale.setScaleCategory(120);
            } else {
                bleScale.setScaleCategory(121);
            }
        } else if (device.getOneToOne()) {
            bleScale.setScaleCategory(124);
        } else {
            bleScale.setScaleCategory(device.isSupportWifi() ? 130 : 100);
        }

        // Type 120 and one-to-one devices use the broadcast service. Setting duration to 0 changes
        // the shared QNConfig, so later reads of that config also see 0.
        if (device.getDeviceType() == 120 || device.getOneToOne()) {

            QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
            boolean isNotCheckGPS = false;
            if (qnConfig != null) {
                isNotCheckGPS = qnConfig.isNotCheckGPS();
                if (qnConfig.isEnhanceBleBroadcast()) {
                    sendEnhancedBroadcast(qnConfig);
                }
                qnConfig.setDuration(0);
            }
            // On Android 12 mode the service is told to skip the location check, whatever QNConfig
            // says.
            if (BleUtils.isRunOnAndroid12Mode(context)) {
                isNotCheckGPS = true;
            }

            //发起普通广播模式
            ScaleBroadcastService.start(context, bleScale, bleUser, isNotCheckGPS);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u84dd\u7259\u5e7f\u64ad\u79e4\u8fde\u63a5\u670d\u52a1");

        } else if (device.getDeviceType() == 140) {
            //发起wsp双模连接
            BleStateReceiver receiver = bleStateReceiver;
            if (receiver != null) {
                QNWiFiConfig wiFiConfig = receiver.getWiFiConfig();
                if (wiFiConfig != null) {
                    WSPWiFIInfo wspWiFIInfo = new WSPWiFIInfo();
                    wspWiFIInfo.setWifiName(wiFiConfig.getSsid());
                    wspWiFIInfo.setWifiPassword(wiFiConfig.getPwd());
                    wspWiFIInfo.setServerUrl(wiFiConfig.getServeUrl());
                    wspWiFIInfo.setFotaUrl(wiFiConfig.getFotaUrl());
                    wspWiFIInfo.setEncryptionKey(wiFiConfig.getEncryptionKey());
                    bleScale.setWspWiFIInfo(wspWiFIInfo);
                }
            }
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            bleScale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());
            // The user algorithm is converted for user-managed scales. Eight-electrode support
            // then forces 7 on the user and marks the scale as eight-electrode.
            bleUser.setAlgorithm(AlgorithmMatcher.toUserScaleAlgorithm(bleUser.getAthleteType(), algorithm));
            bleUser.setNeedSyncUserInfo(true);
            bleUser.setVisitorMode(true);
            bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
            if (device.isSupportEightElectrodes()) {
                bleScale.setSupportWSPEight(true);
                bleUser.setAlgorithm(7);
            }
            // VA scales also get visitor resistance adjustment, body-age, baby and buzzer flags.
            // The scale and user are kept as the OTA backup that onOtaFail and the getters read.
            if (device.isVaScale()) {
                bleScale.setSupportVisitorResistanceAdjust(true);
                bleUser.setChangeScaleBodyAge(qnUser.isAdjustBodyAge());
                bleScale.setSupportChangeScaleBodyAge(device.isSupportAdjustBodyAge());
                bleScale.setVaSupportBabyMeasure(device.isSupportBabyCarryingModel());
                bleScale.setVaSupportBuzzer(device.isSupportBuzzer());
                ScaleVAManagerService.getInstance(context).startConnect(context, bleScale, bleUser);
                this.bleScale = bleScale;
                this.bleUser = bleUser;
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542fva\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
            } else if(device.isOldWspScale()){
                // Old and new WSP scales get the same two capability flags and differ only in
                // which service is started.
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                ScaleWspBleService.start(context, bleScale, bleUser);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542fwsp\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
            } else if (device.isNewWspScale()) {
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                ScaleNewWspService.start(context, bleScale, bleUser);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u65b0\u7248wsp\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
            } else {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u8fde\u63a5\u4e0d\u652f\u6301\u7684\u8bbe\u5907!");
                // Returns without invoking the callback and without changing lastStatus.
                return;
            }
        } else if (device.isLegacyScale()) {
            // The legacy branch starts no service. It then falls through to the OK report below,
            // like the branches that did start one.
            try {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u84dd\u7259\u4e50\u798f\u79e4\u8fde\u63a5\u670d\u52a1,\u4f46\u662f\u8be5\u7248\u672c\u5df2\u7ecf\u5c4f\u853d\u6b64\u529f\u80fd");
            } catch (Exception e) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u4e50\u798f\u79e4\u8fde\u63a5\u670d\u52a1\u4e0d\u5b58\u5728");
            }
        } else if (device.getDeviceType() == 160) {
            // Height-and-weight devices use the decoder type as category and their own service.
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            HeightScaleBleService.start(context, bleScale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u8eab\u9ad8\u4e00\u4f53\u673a\u8fde\u63a5\u670d\u52a1");
        } else {
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            // Decoder type 127 forces algorithm 7 on both scale and user, overriding the choice
            // made above.
            if (device.getDecoderDeviceType() == 127) {
                bleScale.setAlgorithm(7);
                bleUser.setAlgorithm(7);
            }
            ScaleBleService.start(context, bleScale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
        }
        // Reached by every branch except the unsupported type-140 case, which returns earlier
        // without a callback.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u84dd\u7259\u8fde\u63a5\u670d\u52a1\u5f00\u542f\u6210\u529f,\u5f00\u59cb\u8fde\u63a5");
    }

    /**
     * 连接设备然后设置wifi信息
     *
     * @param device    需要连接的设备
     * @param qnUser    被测量用户
     * @param wiFiInfo  需要设置到秤中的WiFi信息
     * @param callback  回调
     */
    public void connectDeviceSetWiFi(QNBleDevice device, QNUser qnUser, QNWiFiConfig wiFiInfo,
                                     QNResultCallback callback) {
        // No null checks are made on device, wiFiInfo or callback. A type-140 device is rejected
        // when wiFiInfo.checkServerVail() returns true. A device without Wi-Fi support is rejected
        // next, and then invalid SSID or password.
        if (device.getDeviceType() == 140 && wiFiInfo.checkServerVail()) {
            CheckStatus status = CheckStatus.ERROR_WIFI_PARAMS;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDeviceSetWiFi--\u53c2\u6570\u9519\u8bef\uff0c\u662fwsp\u53cc\u6a21\u79e4\uff0c\u4f46\u662fwifi\u4fe1\u606f\u4e0d\u5bf9\uff1a" + CheckStatus.ERROR_DEVICE_TYPE.getMsg() + "  serveUrl\uff1a" + wiFiInfo.getServeUrl());
            return;
        }
        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDeviceSetWiFi--\u8bbe\u5907\u5f02\u5e38\uff0c\u975e\u53cc\u6a21\u79f0\uff1a" + status.getMsg());
            return;
        }
        //WiFi信息检查
        if (!wiFiInfo.checkPWDVail() || !wiFiInfo.checkSSIDVail()) {
            CheckStatus status = CheckStatus.ERROR_WIFI_PARAMS;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDeviceSetWiFi--\u53c2\u6570\u9519\u8bef\uff1a" + status.getMsg());
            return;
        }
        // Stores the Wi-Fi config on the current state receiver, where connectDevice reads it for
        // type-140 devices. Any later registerStateReceivers call replaces the receiver, and the
        // config with it.
        bleStateReceiver.setWiFiConfig(wiFiInfo);
        connectDevice(device, qnUser, callback);
    }

  public void connectHeightScaleDevice(QNBleDevice device, QNHeightDeviceConfig config, final QNResultCallback callback) {
    CheckStatus checkStatus;
    // With no callback nothing can be reported, so the call only logs and leaves lastStatus
    // unchanged.
    if (callback == null) {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--callback==null");
      return;
    }
    // Checks run in order: init, config, device type 0xa0 (160 decimal), both data receivers,
    // Bluetooth. The user is prepared next, then the algorithm, then the Wi-Fi fields.
    if (!sdkInitialized) {
      lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
      checkStatus = lastStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8fd8\u672a\u521d\u59cb\u5316\u5c31\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
      return;
    }
    if (config == null) {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--config==null");
      lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
      checkStatus = lastStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    if (device == null || device.getDeviceType() != 0xa0) {
      // This error, the WiFi errors and the unsupported-type branch leave lastStatus at its
      // previous value.
      checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8bbe\u5907\u5f02\u5e38\uff0c\u8be5\u65b9\u6cd5\u53ea\u652f\u6301\u8eab\u9ad8\u4f53\u91cd\u4e00\u4f53\u673a\uff1a" + checkStatus.getMsg());
      return;
    }
    if (dataEventReceiver == null) {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--mDataEventReceiver==null");
      lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      checkStatus = lastStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    if (scaleEventReceiver == null) {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--mScaleEventReceiver==null");
      lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      checkStatus = lastStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    if (!checkBle(callback)) return;
    QNUser qnUser = config.getUser();
    BleUser bleUser;
    // Without a user, a visitor BleUser is made with index and key -1, no user sync, and today as
    // birthday. It is wrapped in an empty QNUser, so later code can read a user.
    if (qnUser == null) {
      bleUser = new BleUser();
      bleUser.setVisitorMode(true);
      bleUser.setNeedSyncUserInfo(false);
      bleUser.setUserIndex(-1);
      bleUser.setUserKey(-1);
      bleUser.setBirthday(new Date());
      qnUser = new QNUser();
      qnUser.setBleUser(bleUser);
      Logger.i("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u672a\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f");
    } else {
      bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
    }
    // Device and user are recorded before the algorithm and Wi-Fi checks. A later failure leaves
    // them set.
    this.device = device;
    // 将用户信息保存
    this.currentUser = qnUser;
    if (bleStateReceiver != null) {
      bleStateReceiver.setDevice(device);
    }
    if (dataEventReceiver != null) {
      dataEventReceiver.setDevice(device);
      dataEventReceiver.setUser(qnUser);
    }
    if (scaleEventReceiver != null) {
      scaleEventReceiver.setDevice(device);
      scaleEventReceiver.setUser(qnUser);
    }

    BleScale bleScale = new BleScale();
    int matchAlgorithmId = AlgorithmMatcher.match(qnUser.getUserShape(), qnUser.getUserGoal());
    if (matchAlgorithmId == -1) {
      lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
      checkStatus = lastStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u5339\u914d\u7b97\u6cd5\u5931\u8d25:" + checkStatus.getMsg());
      return;
    }

    // The overrides run in the same order as in connectDevice: device default for 0 or 10, a valid
    // selfhood next, and finally a device default of 1 forces 1.
    if (matchAlgorithmId == 0 || matchAlgorithmId == 10) {
      matchAlgorithmId = device.getDefaultAlgorithm();
    }
    // 用户设置了有效的 selfhood 时优先使用
    int algorithmId;
    if (qnUser.isSelfhoodValid()) {
      algorithmId = qnUser.getSelfhood();
    } else {
      algorithmId = matchAlgorithmId;
    }
    if (device.getDefaultAlgorithm() == 1) {
      algorithmId = 1;
    }
    Logger.d("QNBleApi-qnsdkX-2.28.1", "\u4f20\u5165\u7684\u7528\u6237\u4fe1\u606f " + qnUser);
    Logger.d("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
    bleScale.setAlgorithm(algorithmId);
    bleScale.setMac(device.getMac());
    bleScale.setModelId(device.getModeId());
    bleScale.setScaleCategory(device.getScaleCategory());
    bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
    QNWiFiConfig qnWiFiConfig = config.getWiFiConfig();
    // When a Wi-Fi config is given, all four fields must be non-empty; the password alone may be
    // empty. Failures use a local status and leave lastStatus unchanged.
    if (qnWiFiConfig != null) {
      if (TextUtils.isEmpty(qnWiFiConfig.getSsid())) {
        Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-wifi \u914d\u7f6e\u540d\u79f0\u4e3anull");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getServeUrl())) {
        Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-dataUrl \u4e3a\u7a7a");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getFotaUrl())) {
        Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-otaUrl \u4e3a\u7a7a");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getEncryptionKey())) {
        Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-encryption \u4e3a\u7a7a");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return;
      }

      HeightScaleWiFIInfo heightScaleWiFIInfo = new HeightScaleWiFIInfo();
      heightScaleWiFIInfo.setEncryptionKey(qnWiFiConfig.getEncryptionKey());
      heightScaleWiFIInfo.setFotaUrl(qnWiFiConfig.getFotaUrl());
      heightScaleWiFIInfo.setServerUrl(qnWiFiConfig.getServeUrl());
      heightScaleWiFIInfo.setWifiPassword(qnWiFiConfig.getPwd());
      heightScaleWiFIInfo.setWifiName(qnWiFiConfig.getSsid());
      Logger.d("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-\u8bbe\u7f6e\u7684WiFi\u4fe1\u606f\u4e3a\uff1a" + heightScaleWiFIInfo);

      bleScale.setHeightScaleWiFIInfo(heightScaleWiFIInfo);

    } else {
      // Without Wi-Fi config, the WSP Wi-Fi slot is cleared, and the height-scale Wi-Fi slot is
      // left as the new BleScale created it.
      bleScale.setWspWiFIInfo(null);
      Logger.i("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-\u914d\u7f51\u4fe1\u606f\u4e3a\u7a7a");
    }
    BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
    // The weight unit maps 0→1, 1→2, 2→4 and 3→8. Height maps 0→1 and 1→2. Voice 1 to 3 is passed
    // through unchanged. Any other value keeps the shared config's current setting.
    if (config.getWeightUnit() == 0) {
      scaleConfig.setScaleUnit(1);
    } else if (config.getWeightUnit() == 1) {
      scaleConfig.setScaleUnit(2);

    } else if (config.getWeightUnit() == 2) {
      scaleConfig.setScaleUnit(4);
    } else if (config.getWeightUnit() == 3) {
      scaleConfig.setScaleUnit(8);
    }

    if (config.getHeightUnit() == 0) {
      scaleConfig.setHeightUnit(1);
    } else if (config.getHeightUnit() == 1) {
      scaleConfig.setHeightUnit(2);
    }

    if (config.getVoiceLanguage() == 1) {
      scaleConfig.setVoiceSet(1);
    } else if (config.getVoiceLanguage() == 2) {
      scaleConfig.setVoiceSet(2);
    } else if (config.getVoiceLanguage() == 3) {
      scaleConfig.setVoiceSet(3);
    }
    ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

    // Same 160 check as above; this starts the height-scale service with the prepared scale and
    // user.
    if (device.getDeviceType() == 0xa0) { // 身高体重
      HeightScaleBleService.start(context, bleScale, bleUser);

    } else {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8fde\u63a5\u4e0d\u652f\u6301\u7684\u8bbe\u5907!");
      checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    Logger.i("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u5f00\u542f\u8eab\u9ad8\u4e00\u4f53\u673a\u8fde\u63a5\u670d\u52a1");
    lastStatus = CheckStatus.OK;
    checkStatus = lastStatus;
    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
  }

  public void connectRulerDevice(QNBleRulerDevice rulerDevice, QNResultCallback callback) {
    // No init or null-callback check is made. The only requirement is a ruler receiver created by
    // setBleRulerListener.
    if (rulerReceiver == null) {
      Logger.e("QNBleApi-qnsdkX-2.28.1", "connectRulerDevice--BleRulerListener==null");
      lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
      return;
    }
    this.rulerDevice = rulerDevice;
    rulerReceiver.setRulerDevice(rulerDevice);
    // The tape service gets an empty user id, plus the ruler's MAC, model id and Bluetooth name.
    TapeUser user = new TapeUser();
    user.setUserId("");
    user.setMac(rulerDevice.getMac());
    user.setInternalModel(rulerDevice.getModeId());
    user.setBluetoothName(rulerDevice.getBluetoothName());
    TapeBleService.start(context, user);
    // OK here means the tape service was started. Connection progress arrives through
    // rulerReceiver.
    lastStatus = CheckStatus.OK;
    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    Logger.i("QNBleApi-qnsdkX-2.28.1", "connectRulerDevice--\u84dd\u7259\u8fde\u63a5\u670d\u52a1\u5f00\u542f\u6210\u529f,\u5f00\u59cb\u8fde\u63a5");
  }

    /**
     * 连接用户管理秤（设备类型140），校验配置后启动对应的蓝牙连接服务
     *
     * @param device QNBleDevice 要连接的设备对象
     * @param callback QNResultCallback 连接服务启动监听回调
     */
    public void connectUserScaleDevice(QNBleDevice device,
                                       QNUserScaleConfig config, QNResultCallback callback) {
        // Checks run in order: callback, init, device with MAC, config, type 140, mode flags, data
        // receivers, OTA receiver, Bluetooth. Device-type and mode-flag errors use a local status
        // and leave lastStatus unchanged.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1",
                    "connectWspDevice--还未初始化就调用了此方法");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (config == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (device.getDeviceType() != 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--设备异常，该方法只支持用户管理秤："+status.getMsg());
            return;
        }
        // Outside visitor mode, a config cannot ask both to change an existing user and to
        // register a new one.
        if (!config.isVisitor() && config.isChange() && config.isRegist()) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-isChange属性和isRegist属性，只允许其中一个为true");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (dataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // When OTA data is supplied, an OTA listener must already be set with setQNBleOTAListener,
        // or the call fails with ERROR_MISS_DATA_LISTENER.
        QNBleOTAConfig qnBleOTAConfig = config.getOtaConfig();
        if (qnBleOTAConfig != null) {
            if (otaEventReceiver == null) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mQNBleOTAEventReceiver==null");
                lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }
        }
        if (!checkBle(callback)) {
            return;
        }

        BleUser bleUser;
        QNUser qnUser = config.getCurUser();
        // Without a current user this path sets visitor mode to true. connectWspDevice sets it to
        // false in the same case.
        if (qnUser == null) {
            // 未设置用户信息直接进行配网
            bleUser = new BleUser();
            bleUser.setVisitorMode(true);
            bleUser.setNeedSyncUserInfo(false);
            bleUser.setUserIndex(-1);
            bleUser.setUserKey(-1);
            bleUser.setBirthday(new Date());
            qnUser = new QNUser();
            qnUser.setBleUser(bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--未设置用户信息直接进行配网");
        } else {
            bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
        }

        this.device = device;
        this.currentUser = qnUser;

        if (bleStateReceiver != null) {
            bleStateReceiver.setDevice(device);
        }

        if (dataEventReceiver != null) {
            // 记录蓝牙设备
            dataEventReceiver.setDevice(device);
            // 记录用户
            dataEventReceiver.setUser(qnUser);
        }

        if (scaleEventReceiver != null) {
            // 记录蓝牙设备
            scaleEventReceiver.setDevice(device);
            // 记录用户
            scaleEventReceiver.setUser(qnUser);
        }
        if (otaEventReceiver != null) {
            otaEventReceiver.setDevice(device);
        }

        // Only the weight unit is written here. The height unit keeps whatever the shared scale
        // config holds.
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        int unitValue = qnConfig == null ? 0 : qnConfig.getUnit();
        int unit = UnitConverter.toScaleUnit(unitValue);
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale bleScale = new BleScale();
        // The overrides run in the same order as connectDevice: device default for 0 or 10, a
        // valid selfhood next, then a device default of 1 forces 1.
        int algorithmType = AlgorithmMatcher.match(qnUser.getUserShape(), qnUser.getUserGoal());
        if (algorithmType == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--匹配算法失败:" + lastStatus.getMsg());
            return;
        }
        if (algorithmType == 0 || algorithmType == 10) {
            algorithmType = device.getDefaultAlgorithm();
        }
        if (qnUser.isSelfhoodValid()){
            algorithmType = qnUser.getSelfhood();
        }
        if (device.getDefaultAlgorithm() == 1){
            algorithmType = 1;
        }

        Logger.d("QNBleApi-qnsdkX-2.28.1", "传入的用户信息 " + qnUser);
        Logger.d("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
        bleScale.setAlgorithm(algorithmType);
        bleScale.setMac(device.getMac());
        bleScale.setModelId(device.getModeId());
        bleScale.setSupportBow(device.isSupportBow());
        // A scale advertising exactly this Bluetooth name is flagged on the BleScale; the
        // comparison is exact and case-sensitive.
        if ("QardioBase X".equals(device.getBluetoothName())) {
            bleScale.setQardioScale(true);
        }
        bleScale.setDelayScreenOff(config.isDelayScreenOff());
        bleScale.setReadSN(config.isReadSN());
        bleScale.setSupportWSPReadSN(device.isSupportReadSN());
        // OTA data and version are copied into the scale description only when an OTA config was
        // given.
        if (qnBleOTAConfig != null) {
            WspOTAInfo wspOTAInfo = new WspOTAInfo();
            wspOTAInfo.setOTAData(qnBleOTAConfig.getOTAData());
            wspOTAInfo.setOTAVer(qnBleOTAConfig.getOTAVer());
            bleScale.setWspOTAInfo(wspOTAInfo);
        }
        bleScale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--秤类型:"+device.getDeviceType());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--DecoderDeviceType:" + device.getDecoderDeviceType());
        bleScale.setScaleCategory(device.getDecoderDeviceType());

        // Converted for user-managed scales from athlete type and algorithm. Eight-electrode
        // support then overrides it with 7.
        bleUser.setAlgorithm(AlgorithmMatcher.toUserScaleAlgorithm(bleUser.getAthleteType(), algorithmType));
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--使用算法:" + algorithmType+", 转化后的用户管理秤算法："+bleUser.getAlgorithm());
        if (device.isSupportEightElectrodes()) {
            bleScale.setSupportWSPEight(true);
            bleUser.setAlgorithm(7);
        }

        // 删除用户相关配置
        if (config.getUserlist() != null) {
            // Any of slots 1 to 8 not held by a listed user is queued for deletion. Example: users
            // in slots 1 and 3 queue 2, 4, 5, 6, 7 and 8.
            List<Integer> canNoDeleteUserIndex = new ArrayList<Integer>();
            for (QNUser user : config.getUserlist()) {
                canNoDeleteUserIndex.add(user.getIndex());
                Logger.d("QNBleApi-qnsdkX-2.28.1", "传入当前已注册用户坑位" + user.getIndex());
            }
            Integer[] integers = {1, 2, 3, 4, 5, 6, 7, 8};
            List<Integer> integerArrayList = Arrays.asList(integers);
            List<Integer> canDeleteUserIndex = new ArrayList<Integer>();
            for (Integer in : integerArrayList) {
                if (!canNoDeleteUserIndex.contains(in)) {
                    canDeleteUserIndex.add(in);
                }
            }
            List<VisitUser> deleteUser = new ArrayList<VisitUser>();
            for (Integer i : canDeleteUserIndex) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(i);
                deleteUser.add(visitUser);
                Logger.d("QNBleApi-qnsdkX-2.28.1", "传入当前需删除的用户坑位" + i);
            }
            WspUserDeleteConfig wspUserDeleteConfig = WspUserDeleteConfig.getInstance();
            wspUserDeleteConfig.setDeleteUser(deleteUser);
        }
        // A non-empty explicit list replaces the list built above, because both write the same
        // WspUserDeleteConfig singleton. getDeleteUsers must return a list, since isEmpty is
        // called on it directly.
        if (!config.getDeleteUsers().isEmpty()) {
            List<VisitUser> deleteUser = new ArrayList<VisitUser>();
            for (Integer i : config.getDeleteUsers()) {
                VisitUser visitUser = new VisitUser();
                visitUser.setUserIndex(i);
                deleteUser.add(visitUser);
            }
            WspUserDeleteConfig wspUserDeleteConfig = WspUserDeleteConfig.getInstance();
            wspUserDeleteConfig.setDeleteUser(deleteUser);
        }
        // These mode checks run after the device, receivers and deletion list are already set, so
        // a failure here leaves them changed.
        if (config.getCurUser() != null) {
            if (config.isVisitor()) {
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else if (config.isRegist()) {
                // Registration needs a secret from 1 to 9999 inclusive. For example, 0 or 10000
                // fails with ERROR_USER_SECRET.
                bleUser.setUserIndex(-1);
                if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--传入的用户secret错误："+config.getCurUser().getSecret());
                    CheckStatus status = CheckStatus.ERROR_USER_SECRET;
                    callback.onResult(status.getCode(), status.getMsg());
                    return;
                }
            } else if (!bleUser.isVisitorMode()) {
                // An existing, non-visitor user must sit in slot 1 to 8. Only then does isChange
                // request a sync of the user's data.
                if (config.getCurUser().getIndex() < 1 ||
                        config.getCurUser().getIndex() > 8) {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--QNWspConfig中传入的用户index错误："+config.getCurUser().getIndex());
                    CheckStatus status = CheckStatus.ERROR_USER_INDEX;
                    callback.onResult(status.getCode(), status.getMsg());
                    return;
                }
                if (config.isChange()) {
                    bleUser.setNeedSyncUserInfo(true);
                }
            }
        }

        // With Wi-Fi config, the SSID, server URL, OTA URL and encryption key must all be
        // non-empty. The key must also be exactly 16 characters long.
        if (config.getWifiConfig() == null) {
            bleScale.setWspWiFIInfo(null);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-配网信息为空");
        } else {
            if (TextUtils.isEmpty(config.getWifiConfig().getSsid())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-wifi 配置名称为null");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-dataUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getOtaUrl())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-otaUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getEncryption())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-encryption 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // For example, a 15- or 17-character key is rejected. Length is counted in Java chars.
            if (config.getEncryption().length() != 16) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-encryption密钥长度错误，长度应该为16");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // Replaces the wifiInfo field, so the field keeps these values after the call returns.
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(config.getEncryption());
            wifiInfo.setFotaUrl(config.getOtaUrl());
            wifiInfo.setServerUrl(config.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(config.getWifiConfig().getPwd());
            wifiInfo.setWifiName(config.getWifiConfig().getSsid());
            // 只记录WiFi名称，不记录密码和密钥
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-设置的WiFi信息为：" + config.getWifiConfig().getSsid());
            bleScale.setWspWiFIInfo(wifiInfo);
        }
        bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
        // 解析体脂秤是否支持蜂鸣器
        if(device.isSupportBuzzer()) {
            // The buzzer is set only when the device supports it and the mode is not DEFAULT.
            // CLOSE disables it, OPEN enables it, and any other mode sends NO_SET.
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-秤端支持蜂鸣器 " + config.getBuzzerMode());
            if(config.getBuzzerMode() != QNBuzzerMode.DEFAULT) {
                VaScaleConfig vaScaleConfig = new VaScaleConfig();
                if(config.getBuzzerMode() == QNBuzzerMode.CLOSE) {
                    vaScaleConfig.setBuzzerSetting(Buzzer.DISABLE);
                }else if(config.getBuzzerMode() == QNBuzzerMode.OPEN) {
                    vaScaleConfig.setBuzzerSetting(Buzzer.ENABLE);
                }else {
                    vaScaleConfig.setBuzzerSetting(Buzzer.NO_SET);
                }
                bleUser.setVaScaleConfig(vaScaleConfig);
            }
        }

        // Grade 1 is used only for the Asia area code; every other area gets 2.
        if(config.getQnAreaType() != QNAreaType.AreaTypeAsia.getCode()) {
            bleUser.setFatGrade(2);
        }else {
            bleUser.setFatGrade(1);
        }

        // Slim scales go to ScaleResetHelper, VA scales to ScaleVAManagerService, and everything
        // else must be an old or new WSP scale.
        if (device.isSlimScale()) {
            connectSlimScale(context,device,bleUser,unit, config.getSlimDeviceConfig());
        } else if (device.isVaScale()){
            //配置自定义配置项属性
            VaCustomConfig vaCustomConfig = new VaCustomConfig();
            // VA scales get measuring and baby options, body-age and buzzer flags, and visitor
            // resistance adjustment. The scale and user are kept as the OTA backup.
            vaCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            vaCustomConfig.setEffectDurable(config.isLongTimeValid());
            vaCustomConfig.setBabyMeasure(config.isBabyCarryingModel());
            bleUser.setVaCustomConfig(vaCustomConfig);
            bleUser.setChangeScaleBodyAge(qnUser.isAdjustBodyAge());

            bleScale.setSupportChangeScaleBodyAge(device.isSupportAdjustBodyAge());
            bleScale.setVaSupportBabyMeasure
                    (device.isSupportBabyCarryingModel());

            bleScale.setVaSupportBuzzer(device.isSupportBuzzer());
            bleScale.setSupportVisitorResistanceAdjust(true);

              ScaleVAManagerService.getInstance(context).startConnect(context, bleScale, bleUser);
              this.bleScale = bleScale;
              this.bleUser = bleUser;
              Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启va蓝牙体脂秤连接服务");
        }else {
            //配置自定义配置项属性
            WspCustomConfig wspCustomConfig = new WspCustomConfig();
            // Both WSP families receive the same custom config and three capability flags. They
            // differ only in which service is started.
            wspCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            wspCustomConfig.setEffectDurable(config.isLongTimeValid());
            bleUser.setWspCustomConfig(wspCustomConfig);

            // 启动wsp连接
            if (device.isOldWspScale()){
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                bleScale.setSupportOverwriteResistance(device.isSupportOverwriteResistance());
                ScaleWspBleService.start(context, bleScale, bleUser);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启wsp蓝牙体脂秤连接服务");
            }else if (device.isNewWspScale()){
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
                bleScale.setSupportOverwriteResistance(device.isSupportOverwriteResistance());
                ScaleNewWspService.start(context, bleScale, bleUser);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启新版wsp蓝牙体脂秤连接服务");
            }else {
                // An unsupported scale returns here without a callback and without changing
                // lastStatus.
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--连接不支持的设备!");
                return;
            }
        }

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.i("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--蓝牙连接服务开启成功,开始连接");
    }


    /**
     * 连接wsp双模秤
     *
     * @param device QNBleDevice
     * @param config 配置项
     * @param callback 回调
     */
    public void connectWspDevice(QNBleDevice device, QNWspConfig config, QNResultCallback callback) {
        // The checks follow the same order as in connectUserScaleDevice, but this path only starts
        // WSP services and uses WSP-specific secret and index errors.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--还未初始化就调用了此方法");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (config == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (device.getDeviceType() != 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--设备异常，该方法只支持wsp双模秤：" + status.getMsg());
            return;
        }

        if (!config.isVisitor() && config.isChange() && config.isRegist()) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-isChange属性和isRegist属性，只允许其中一个为true");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        if (dataEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        QNBleOTAConfig qnBleOTAConfig = config.getOtaConfig();
        if (qnBleOTAConfig != null && otaEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mQNBleOTAEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!checkBle(callback)) {
            return;
        }
        QNUser user = config.getCurUser();

        BleUser bleUser;
        //设置的用户为空
        if (user == null) {
            // Without a current user this path sets visitor mode to false, unlike
            // connectUserScaleDevice.
            bleUser = new BleUser();
            bleUser.setVisitorMode(false);
            bleUser.setNeedSyncUserInfo(false);
            bleUser.setUserIndex(-1);
            bleUser.setUserKey(-1);
            bleUser.setBirthday(new Date());
            user = new QNUser();
            user.setBleUser(bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--未设置用户信息直接进行配网");
        } else {
            bleUser = user.toBleUser(user, device.isUserScale());
        }

        // The user's measure-fat and indicator flags are inverted into "close" and "hide" flags.
        // Weight, heart rate and transfer options come from the config.
        bleUser.setCloseMeasureBodyFat(!user.isMeasureFat());
        bleUser.setHideIndicator(!user.isIndicateDis());
        bleUser.setHideWeight(config.isHideWeight());
        bleUser.setCloseHeartRate(config.isCloseHeartRate());
        bleUser.setBleTransfer(config.isBleTransfer());

        // Coordinates for a device with bow support are handled in three ways. When both are
        // present and valid, they are reformatted and written back into the caller's config. When
        // either is invalid, the call fails. When either is missing, the call continues without
        // them.
        if (device.isSupportBow()) {
            //bow秤
            String longitude = config.getLongitude();
            String latitude = config.getLatitude();
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                if (CoordinateUtil.isValid(longitude) && CoordinateUtil.isValid(latitude)) {
                    config.setLongitude(CoordinateUtil.format(longitude));
                    config.setLatitude(CoordinateUtil.format(latitude));
                } else {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--bow秤QNWspConfig设置的经纬度格式不匹配");
                    lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return;
                }
            } else {
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--bow秤QNWspConfig没有同时设置经纬度");
            }
        }
        // The device, user and receivers are updated only after the coordinate check and before
        // the algorithm match.
        this.device = device;
        this.currentUser = user;

        if (bleStateReceiver != null) {
            bleStateReceiver.setDevice(device);
        }
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }
        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }
        if (otaEventReceiver != null) {
            otaEventReceiver.setDevice(device);
        }

        //锁定秤单位，未配置时为0
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // Only the weight unit is written; code 0 is used when no QNConfig exists.
        int unit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

        BleScale scale = new BleScale();

        int selfhood;
        // Same precedence as connectDevice. Example: match 10 with device default 2 gives 2; a
        // valid selfhood overrides that; a device default of 1 forces 1.
        int algorithm = AlgorithmMatcher.match(user.getUserShape(), user.getUserGoal());
        if (algorithm == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--匹配算法失败:" + lastStatus.getMsg());
            return;
        } else if (algorithm == 0 || algorithm == 10) {
            //使用设备的默认算法
            selfhood = device.getDefaultAlgorithm();
        } else {
            selfhood = algorithm;
        }

        if (user.isSelfhoodValid()) {
            selfhood = user.getSelfhood();
        }

        if (device.getDefaultAlgorithm() == 1) {
            selfhood = 1;
        }
        Logger.d("QNBleApi-qnsdkX-2.28.1", "selfhood:" + user.getSelfhood() + " fmf: " + SdkConfig.fmf);

        scale.setAlgorithm(selfhood);
        scale.setMac(device.getMac());
        scale.setModelId(device.getModeId());
        scale.setSupportBow(device.isSupportBow());

        if ("QardioBase X".equals(device.getBluetoothName())) {
            scale.setQardioScale(true);
        }

        // Coordinates are read from the config after any reformatting above, so the scale receives
        // the formatted strings.
        scale.setLongitude(config.getLongitude());
        scale.setLatitude(config.getLatitude());
        scale.setReadSN(config.isReadSN());
        scale.setDelayScreenOff(config.isDelayScreenOff());
        scale.setSupportWSPReadSN(device.isSupportReadSN());

        if (qnBleOTAConfig != null) {
            WspOTAInfo scaleOTA = new WspOTAInfo();
            scaleOTA.setOTAData(qnBleOTAConfig.getOTAData());
            scaleOTA.setOTAVer(qnBleOTAConfig.getOTAVer());
            scale.setWspOTAInfo(scaleOTA);
        }

        scale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());

        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--秤类型:" + device.getDeviceType());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--DecoderDeviceType:" + device.getDecoderDeviceType());
        scale.setScaleCategory(device.getDecoderDeviceType());
        // Converted for user-managed scales. Eight-electrode support then forces 7 and marks the
        // scale.
        bleUser.setAlgorithm(AlgorithmMatcher.toUserScaleAlgorithm(bleUser.getAthleteType(), selfhood));
        Logger.d("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--使用算法:" + selfhood + ", 转化后的wsp算法：" + bleUser.getAlgorithm());

        if (device.isSupportEightElectrodes()) {
            scale.setSupportWSPEight(true);
            bleUser.setAlgorithm(7);
        }

        // A non-empty list replaces any queued deletions in the shared WspUserDeleteConfig. A null
        // list would throw, because isEmpty is called directly.
        if (!config.getDeleteUsers().isEmpty()) {
            List<VisitUser> deleteList = new ArrayList<>();
            for (Integer index : config.getDeleteUsers()) {
                VisitUser deleteUser = new VisitUser();
                deleteUser.setUserIndex(index);
                deleteList.add(deleteUser);
            }
            WspUserDeleteConfig.getInstance().setDeleteUser(deleteList);
        }

        if (config.getCurUser() != null) {
            // The mode rules match connectUserScaleDevice: secret 1 to 9999 when registering, slot
            // 1 to 8 for an existing user. The errors are ERROR_WSP_USER_SECRET and
            // ERROR_WSP_USER_INDEX instead.
            if (config.isVisitor()) {
                //游客模式
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else {
                if (config.isRegist()) {
                    //注册模式
                    bleUser.setUserIndex(-1);
                    if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                        Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--传入的用户secret错误：" + config.getCurUser().getSecret());
                        CheckStatus status = CheckStatus.ERROR_WSP_USER_SECRET;
                        callback.onResult(status.getCode(), status.getMsg());
                        return;
                    }
                } else {
                    //老用户传入的关于配网的一些用户信息
                    if (!bleUser.isVisitorMode()) {
                        //非游客模式
                        if (config.getCurUser().getIndex() < 1 || config.getCurUser().getIndex() > 8) {
                            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--QNWspConfig中传入的用户index错误：" + config.getCurUser().getIndex());
                            CheckStatus status = CheckStatus.ERROR_WSP_USER_INDEX;
                            callback.onResult(status.getCode(), status.getMsg());
                            return;
                        } else {
                            //合法用户
                            if (config.isChange()) {
                                //同步用户信息
                                bleUser.setNeedSyncUserInfo(true);
                            }
                        }
                    }
                }
            }
        }

        // This Wi-Fi validation runs after the device, receivers and deletion list are already
        // set, so a failure here leaves them changed.
        if (config.getWifiConfig() != null) {
            if (TextUtils.isEmpty(config.getWifiConfig().getSsid())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-wifi 配置名称为null");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // At least one of the two URLs is needed. When only dataUrl is given, it is written
            // into the caller's Wi-Fi config as the server URL.
            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl()) && TextUtils.isEmpty(config.getDataUrl())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-dataUrl和ServeUrl 均为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl()) && !TextUtils.isEmpty(config.getDataUrl())) {
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-将dataUrl赋值给ServeUrl");
                config.getWifiConfig().setServeUrl(config.getDataUrl());
            }

            if (TextUtils.isEmpty(config.getOtaUrl())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-otaUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            if (TextUtils.isEmpty(config.getEncryption())) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-encryption 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // The key must be exactly 16 characters; for example, a 12-character key is rejected.
            if (config.getEncryption().length() != 16) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-encryption密钥长度错误，长度应该为16");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // Replaces the shared wifiInfo field with these settings; only the SSID goes to the
            // log.
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(config.getEncryption());
            wifiInfo.setFotaUrl(config.getOtaUrl());
            wifiInfo.setServerUrl(config.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(config.getWifiConfig().getPwd());
            wifiInfo.setWifiName(config.getWifiConfig().getSsid());
            //只记录WiFi名称，不记录密码和密钥
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-设置的WiFi信息为：" + config.getWifiConfig().getSsid());
            scale.setWspWiFIInfo(wifiInfo);
        } else {
            scale.setWspWiFIInfo(null);
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-配网信息为空");
        }

        // Only old and new WSP scales start a service. Any other type returns without a callback
        // and without changing lastStatus.
        if (device.isOldWspScale()) {
            scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
            scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
            ScaleWspBleService.start(context, scale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--开启wsp蓝牙体脂秤连接服务");
        } else if (device.isNewWspScale()){
            scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
            scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
            ScaleNewWspService.start(context, scale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--开启新版wsp蓝牙体脂秤连接服务");
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--连接不支持的设备!");
            return;
        }
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        Logger.i("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * 单位转换
     *
     * @param value 重量
     * @param unit  目标单位
     * @return 目标单位的数值
     */
    public double convertWeight(double value, int unit) {
        // The app's unit code is first converted to the scale unit code that WeightConverter
        // expects.
        return WeightConverter.convert(value, UnitConverter.toScaleUnit(unit));
    }

    @Deprecated
    public String convertWeightWithTargetUnit(double value, int unit) {
        // Same conversion as convertWeight, but returns WeightConverter's text form.
        return WeightConverter.convertToText(value, UnitConverter.toScaleUnit(unit));
    }

    /**
     * 删除秤上的用户
     *
     * @param indexes 删除的用户index
     * @param callback 回调
     */
    public void deleteScaleUsers(List<Integer> indexes, QNResultCallback callback) {
        // Slim scales delegate to ScaleResetHelper, which also receives the callback. Otherwise
        // the decoder type picks the service: 128, 129, 134 and 143 go to VA, 131 to the old WSP
        // service and 132 to the new one. Any other type, or no device, reports ERROR_DEVICE_TYPE.
        boolean success = false;
        if (device != null) {
            if (device.isSlimScale()) {
                success = ScaleResetHelper.deleteUsers(indexes, callback);
            } else {
                switch (device.getDecoderDeviceType()) {
                    case 128:
                    case 129:
                        success = ScaleVAManagerService.getInstance(context).deleteUser(indexes);
                        break;
                    case 131:
                        success = ScaleWspBleService.deleteUser(context,indexes);
                        break;
                    case 132:
                        success = ScaleNewWspService.deleteUser(context,indexes);
                        break;
                    case 134:
                    case 143:
                        success = ScaleVAManagerService.getInstance(context).deleteUser(indexes);
                        break;
                    default:
                        break;
                }
            }
        }
        CheckStatus status;
        if (success) {
            status = CheckStatus.OK;
        } else {
            status = CheckStatus.ERROR_DEVICE_TYPE;
        }
        callback.onResult(status.getCode(), status.getMsg());
    }


    /**
     * 断开设备
     */
    public void disconnectDevice(QNBleDevice qnBleDevice, final QNResultCallback resultCallback) {
        // Checks callback, init and a non-null device, then disconnects by that device's MAC
        // through disconnectDevice2.
        if (resultCallback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--callback==null");
            return;
        }

        if (!sdkInitialized) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--未初始化就调用了此方法");
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg()
            );
            return;
        }

        if (qnBleDevice == null) {

            resultCallback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--设置断开的设备为Null");
            return;
        }

        disconnectDevice2(qnBleDevice.getMac(), resultCallback);
    }

    /**
     * 断开设备
     */
    public void disconnectDevice(final String mac, final QNResultCallback resultCallback) {
        // Same checks as the device overload, but takes the MAC directly. An empty or null MAC is
        // ERROR_ILLEGAL_ARGUMENT.
        if (resultCallback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--callback==null");
            return;
        }

        if (!sdkInitialized) {
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--还未初始化就调用了此方法");
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "设置断开的设备mac为Null");
            return;
        }

        disconnectDevice2(mac, resultCallback);
    }

    /**
     * 断开身高尺设备
     */
    public void disconnectRulerDevice(QNBleRulerDevice deviceVo, final QNResultCallback resultCallback) {
        // Goes through the MAC-based disconnect, so disconnectDevice2's ruler branch matches this
        // ruler by its MAC.
        disconnectDevice(deviceVo.getMac(), resultCallback);
    }

    public QNScaleData generateScaleData(QNUser user, String modelId, double weight, int res50, int res500, int heartRate, String hmac, Date date) {
        // Allowed only while resistance encryption is off. The given values must agree with the
        // hmac before any data is generated, and every mismatch returns null without a callback.
        if (SdkConfig.isResEncryptEnabled()) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "启用阻抗加密时不能使用此方法!");
            return null;
        }
        QNScaleStoreData storeData = new QNScaleStoreData();
        String s = YLPacker.unpack(hmac);
        if (s == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "hmac 不合法，无法进行解析");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            String model_id = jsonObject.getString("model_id");
            Double hWeight = jsonObject.getDouble("weight");
            Object hMeaureTime = jsonObject.get("measure_time");
            int hResistance50 = jsonObject.getInt("resistance_50");
            int hResistance500 = jsonObject.getInt("resistance_500");
            int hHeartRate = jsonObject.optInt("heart_rate");
            String mac = jsonObject.has("mac") ? jsonObject.getString("mac") : "";
            int category = jsonObject.has("category") ? jsonObject.getInt("category") : 0;
            int user_scale_flag = jsonObject.has("user_scale_flag") ? QNUtils.getIntMaybeBoolean(jsonObject, "user_scale_flag") : 0;

            // Weight may differ by up to 0.5. For example, 60.0 against 60.4 passes, but 60.0
            // against 60.6 fails.
            if (Math.abs(hWeight - weight) > 0.5) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                return null;
            }

            String measureTime;
            if (hMeaureTime instanceof String) {
                // The given date is formatted in the same shape as the hmac's time: a "yyyy-MM-dd
                // HH:mm:ss" string or whole seconds. The two texts must then match exactly.
                measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            } else {
                measureTime = String.valueOf(date.getTime() / 1000);
            }
            if (!String.valueOf(hMeaureTime).equalsIgnoreCase(measureTime)) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "上传时间不一致,measureTime=" + measureTime + ",hMeaureTime=" + hMeaureTime);
                return null;
            }
            if (TextUtils.isEmpty(model_id) || !model_id.equals(modelId)) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "服务器返回设备型号为空或者与modelId不一致,hModel_id=" + model_id + "modeId： " + modelId);
                return null;
            }

            if (hHeartRate != heartRate) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "心率不一致,heartRate=" + heartRate + ",hHeartRate=" + hHeartRate);
                return null;
            }
            // The resistances are ints, so a difference above 0.5 means any difference at all
            // fails.
            if (Math.abs(res50 - hResistance50) > 0.5 || Math.abs(res500 - hResistance500) > 0.5) {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "阻抗不一致,resistance=" + res50 + ",hResistance_50=" + hResistance50);
                Logger.d("QNBleApi-qnsdkX-2.28.1", "阻抗不一致,secResistance=" + res500 + ",hResistance_500=" + hResistance500);
                return null;
            }


            QNBleDevice scaleDevice = new QNBleDevice().withModelAndMac(modelId, mac);

            storeData.setUser(user);
            storeData.setWeight(weight);
            // Inner resistances are derived from the given pair. With res50 = 500 and res500 =
            // 450, innerResistance50 = 450*3 − 500*1.5 = 600 and innerResistance500 = 500*1.5 −
            // 450 = 300. Both are rounded half-up to whole numbers.
            storeData.setInnerResistance50(new BigDecimal(String.valueOf(res500 * 3 - res50 * 1.5)).setScale
                    (0, RoundingMode.HALF_UP).intValue());
            storeData.setInnerResistance500(new BigDecimal(String.valueOf(res50 * 1.5 - (res500))).setScale
                    (0, RoundingMode.HALF_UP).intValue());
            storeData.setHeartRate(heartRate);
            storeData.setCategory(category);

            storeData.setMeasureTime(date);
            storeData.setUserScaleFlag(user_scale_flag);
            storeData.setDevice(scaleDevice);

            return storeData.generateScaleData();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d("QNBleApi-qnsdkX-2.28.1", "generateScaleData 加密字符串解析错误:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取SDK配置
     */
    public QNConfig getConfig() {
        // Never returns null. Without a stored config, a new default QNConfig is returned, but it
        // is not stored.
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        return qnConfig == null ? new QNConfig() : qnConfig;
    }

    public int getCurSystemBleState() {
        // The state is returned as the QNBLEState ordinal, checked in order: unsupported, then
        // missing permission, then on or off. An exception while reading the adapter gives
        // Unknown.
        if (BleUtils.isSupportBLE(context) == false) {
            return QNBLEState.Unsupported.ordinal();
        }

        if (BleUtils.hasBlePermission(context) == false) {
            return QNBLEState.Unauthiorized.ordinal();
        }

        try {
            if (BleUtils.getBluetoothAdapter(context).isEnabled()) {
                return QNBLEState.PoweredOn.ordinal();
            } else {
                return QNBLEState.PoweredOff.ordinal();
            }
        } catch (Exception e) {
        }
        return QNBLEState.Unknown.ordinal();
    }

    /**
     * 获取身高体重一体机的Wi-Fi配置
     */
    public void getHeightScaleWifiConfig(QNResultCallback callback) {

        // The checks run in order: callback, init, device type 160, Wi-Fi support. The result then
        // arrives through the lambda.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }

        if (!sdkInitialized) {
            callback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }

        HeightScaleBleService.getHeightScaleWifiConfig(context, isSucc -> {
            CheckStatus status = isSucc ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    /**
     * 获取身高体重一体机的基础配置
     */
    public void getHeightScaleConfig(QNResultCallback callback) {
        // The checks run in order: callback, init, device type 160. Unlike the Wi-Fi variants, no
        // Wi-Fi support check is made.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }

        if (!sdkInitialized) {
            callback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        HeightScaleBleService.getHeightScaleConfig(context, isSucc -> {
            CheckStatus status = isSucc ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    public BleScale getOtaBackUpBleScale() {
        // Returns the last BleScale handed to the VA service, or null before any VA connection.
        return bleScale;
    }

    public BleUser getOtaBackUpUser() {
        return bleUser;
    }

    /**
     * 初始化SDK
     *
     * @param appIdStr  appId
     * @param filePath  数据文件
     * @param callback  回调（获取初始化结果）
     */
    public void initSdk(String appIdStr, String filePath, final QNResultCallback callback) {

        // Checks run in order: callback, app id, path, BLE support. The file is then read by
        // InitFileTask, and the result arrives later through the callback.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }

        if (appIdStr == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }

        if (filePath == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--firstDataFile为null");
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(),
                    lastStatus.getMsg()
            );
            return;
        }

        if (BleUtils.isSupportBLE(context) == false) {
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED).getCode(),
                    lastStatus.getMsg()
            );
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appIdStr;
        // The app id is also published to BleScanManager, which buildDevice consults when deciding
        // whether to log.
        BleScanManager.NOW_APP_ID = appIdStr;
        try {
            resultCallback = callback;
            new InitFileTask(this).execute(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("QNBleApi-qnsdkX-2.28.1", "读取文件数据异常：" + e);
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
        }

        // State receivers are registered right away, whether or not the file later proves valid.
        registerStateReceivers();
    }

    /**
     * 初始化SDK
     *
     * @param appIdStr    appId
     * @param data        加密数据文件字符串
     * @param fromService 未使用
     * @param callback    回调（获取初始化结果）
     */
    public void initSdk(String appIdStr, String data, boolean fromService, QNResultCallback callback) {
        // This is the synchronous variant that takes the packed configuration as a string. Unlike
        // the file path, it does not refresh packageNames. checkPackageName therefore compares
        // against the list left by an earlier load, and an empty list lets any package pass.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }

        if (appIdStr == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }

        if (TextUtils.isEmpty(data)) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--fileContent为null");
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(),
                    lastStatus.getMsg()
            );
            return;
        }

        if (BleUtils.isSupportBLE(context) == false) {
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED).getCode(),
                    lastStatus.getMsg()
            );
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appIdStr;
        this.resultCallback = callback;

        // Newlines are removed before unpacking, as in the file-based path.
        String fileData = YLPacker.unpack(data.replaceAll("\\n", "").trim());
        Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData：" + fileData);
        FileData fileDataBean = FileDataParser.parse(fileData);

        if (fileDataBean == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData--解析出来的数据异常：" + fileData);
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_INIT_FILE).getCode(),
                    lastStatus.getMsg()
            );
            return;
        }

        // The app id comparison here is case-insensitive. checkPackageName then repeats it with an
        // exact match against the saved SdkConfig.
        if (this.appId.equalsIgnoreCase(fileDataBean.getAppId()) == false) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData--APPID异常：" + fileDataBean.getAppId());
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!TextUtils.isEmpty(fileDataBean.getPackageNameArray()) && fileDataBean.getPackageNameArray().contains(context.getPackageName()) == false) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            Logger.d("QNBleApi-qnsdkX-2.28.1", "decodeFileData--包名异常：");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg()
            );
            return;
        }

        //保存文件数据
        SdkConfig.save(fileDataBean);


        // Reports the final result and sets sdkInitialized. The state receivers are registered
        // only on this success path.
        checkPackageName(callback);
        registerStateReceivers();
    }

    /**
     * Reads the configuration file through initSdkFromFile with needLoad false. onPostExecute
     * clears the stored callback when the work is done.
     */
    private static class InitFileTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {

        public InitFileTask(QNBleApi qnBle) {
            super(qnBle);
        }

        @Override
        protected void onPreExecute(QNBleApi qnBle) {

        }

        @Override
        protected Void doInBackground(QNBleApi qnBle, String... params) {
            String file = params[0];
            // The callback comes from the instance field set by initSdk. If it has already been
            // cleared, the file is not read and nothing is reported.
            if (!TextUtils.isEmpty(file) && qnBle.resultCallback != null) {
                qnBle.initSdkFromFile(params[0], false, qnBle.resultCallback);
            } else {
                Logger.d("QNAsyncTask", "doInBackground中数据异常:" + file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi qnBle, Void result) {
            qnBle.resultCallback = null;
        }
    }



    /**
     * @param appId    应用的appId
     * @param uri      配置文件的地址
     * @param callback 初始化的结果回调
     */
    public void initSdk(String appId, URI uri, QNResultCallback callback) {
        // Same checks as the path overload, except that a URI must be given. The app id is not
        // published to BleScanManager here.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }
        if (uri == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--uri为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            return;
        }

        boolean support = BleUtils.isSupportBLE(context);
        if (!support) {
            callback.onResult((lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED).getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appId;

        try {
            // java.io.File accepts only an absolute, hierarchical file: URI. A content: URI, for
            // example, throws IllegalArgumentException, which is caught below and reported as
            // ERROR_ILLEGAL_ARGUMENT.
            File file = new File(uri);
            this.resultCallback = callback;
            new InitFileTask(this).execute(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("QNBleApi-qnsdkX-2.28.1", "uri异常：" + e);
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
        }

        registerStateReceivers();
    }


    /**
     * 需要先初始化SDK，并且开启阻抗加密;
     * 解析hmac，用实测的50k、500k阻抗校验后生成测量数据
     */
    public QNScaleData recalculateScaleData(QNUser user, int resistance50k, int resistance500k, String hmac, QNResultCallback callback) {
        // Allowed only while resistance encryption is on. The measured 50k and 500k resistances
        // are checked against the hmac's values, and data is generated only if both agree.
        if (!SdkConfig.isResEncryptEnabled()) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "未启用阻抗加密时不能使用此方法!");
            callback.onResult(CheckStatus.SHOULD_ENABLE_RES_ENCRYPT.getCode(), CheckStatus.SHOULD_ENABLE_RES_ENCRYPT.getMsg());
            return null;
        } else {
            QNScaleStoreData storeData = new QNScaleStoreData();
            //解析hmac
            String jsonStr = YLPacker.unpack(hmac);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    String modelId = jsonObject.getString("model_id");
                    Double weight = jsonObject.getDouble("weight");
                    Object timeObj = jsonObject.get("measure_time");
                    int resistance50 = jsonObject.getInt("resistance_50");
                    int resistance500 = jsonObject.getInt("resistance_500");

                    int heartRate = jsonObject.optInt("heart_rate");

                    String mac = "";
                    if (jsonObject.has("mac")) {
                        mac = jsonObject.getString("mac"); //mac 可能为空

                    }
                    int category = 0;
                    if (jsonObject.has("category")) {
                        category = jsonObject.getInt("category");
                    }
                    int userFlag = 0;
                    if (jsonObject.has("user_scale_flag")) {
                        userFlag = QNUtils.getIntMaybeBoolean(jsonObject, "user_scale_flag");
                    }
                    Date measureTime;
                    if (timeObj instanceof String) {
                        //用户测量时间
                        measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) timeObj);
                    } else {
                        long timeStamp = Long.valueOf(timeObj.toString());
                        measureTime = new Date(timeStamp * 1000);
                    }

                    //校验modelId
                    if (TextUtils.isEmpty(modelId)) {
                        Logger.d("QNBleApi-qnsdkX-2.28.1", "设备型号为空");
                        callback.onResult(CheckStatus.INVALIDATE_HMAC.getCode(), CheckStatus.INVALIDATE_HMAC.getMsg());
                        return null;
                    }

                    //校验两个阻抗
                    BleScaleData wspData = new BleScaleData();

                    // Both calibration results must be non-zero. Each measured resistance is then
                    // decrypted using the hmac's weight and must lie within 0.5 of the hmac's
                    // value, or the call fails with DATA_VALIDATION_FAILED.
                    if (wspData.calcCalibrationPublicResistance(weight, resistance50k) != 0
                            && wspData.calcCalibrationPublicResistance(weight, resistance500k) != 0) {
                        double decrypt50 = wspData.calcDecryptPublicResistance(weight, resistance50k);
                        double decrypt500 = wspData.calcDecryptPublicResistance(weight, resistance500k);
                        if (Math.abs(decrypt50 - resistance50) > 0.5 || Math.abs(decrypt500 - resistance500) > 0.5) {
                            Logger.d("QNBleApi-qnsdkX-2.28.1", "阻抗不一致");
                            callback.onResult(CheckStatus.DATA_VALIDATION_FAILED.getCode(), CheckStatus.DATA_VALIDATION_FAILED.getMsg());
                            return null;
                        }
                    } else {
                        Logger.d("QNBleApi-qnsdkX-2.28.1", "校验失败");
                        callback.onResult(CheckStatus.DATA_VALIDATION_FAILED.getCode(), CheckStatus.DATA_VALIDATION_FAILED.getMsg());
                        return null;
                    }

                    QNBleDevice finalDevice = new QNBleDevice().withModelAndMac(modelId, mac);

                    storeData.setUser(user);
                    storeData.setWeight(weight);
                    // Unlike generateScaleData, the hmac's resistances are stored as-is, because
                    // they already passed the comparison above.
                    storeData.setInnerResistance50(resistance50);
                    storeData.setInnerResistance500(resistance500);
                    storeData.setHeartRate(heartRate);
                    storeData.setCategory(category);
                    storeData.setMeasureTime(measureTime);
                    storeData.setUserScaleFlag(userFlag);
                    storeData.setDevice(finalDevice);

                    callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());

                    return storeData.generateScaleData();

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("QNBleApi-qnsdkX-2.28.1", "解析hmac出错");
                    callback.onResult(CheckStatus.INVALIDATE_HMAC.getCode(), CheckStatus.INVALIDATE_HMAC.getMsg());
                    return null;
                }

            } else {
                Logger.d("QNBleApi-qnsdkX-2.28.1", "hmac 不合法，无法进行解析");
                callback.onResult(CheckStatus.INVALIDATE_HMAC.getCode(), CheckStatus.INVALIDATE_HMAC.getMsg());
                return null;
            }
        }
    }

    /**
     * 根据用户信息、地区和体重进行体质推算
     *
     * @param user        用户
     * @param zone        地区类型
     * @param weight      体重
     * @param measureTime 测量时间
     * @return 体重数据
     */
    public QNScaleData physiqueCalculation(QNUser user, int zone, double weight, Date measureTime) {
        // No init or callback checks are made; only SdkConfig's physique support flag gates the
        // calculation.
        if (!SdkConfig.isPhysiqueSupported()) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "当前配置不支持体质推算");
            return null;
        }

        BleUser bleUser = user.toBleUser(user, false);
        BleScaleData algoData = new BleScaleData();

        algoData.setWeight(weight);
        algoData.setMeasureTime(measureTime);
        boolean isAsia = zone == QNAreaType.AreaTypeAsia.getCode();
        // The calculation type is 8 for the Asia area code and 1 for every other area.
        int calcType = 8;
        if (!isAsia) {
            calcType = 1;
        }
        algoData.initWithSecAthlete(calcType, bleUser.getHeight(), bleUser.calcAge(), bleUser.getGender(), bleUser.getAthleteType(),
                BleScaleData.getAdjustProtein());

        QNScaleData data = new QNScaleData();

        return data.convertDataWithPhysiqueCalculation(algoData);
    }

    /**
     * 读取鉴权设备列表
     *
     */
    public Map<String, String> readAuthDeviceInfoList(QNResultCallback callback) {
        // Returns the configuration's update timestamp under "update_time_stamp", plus one entry
        // per model, keyed by internal model. When two models share an internal model, the later
        // one overwrites the earlier.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.d("QNBleApi-qnsdkX-2.28.1", "readAuthDeviceInfoList 还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        Map<String, String> authDevices = new HashMap<>();
        authDevices.put("update_time_stamp", String.valueOf(SdkConfig.updateTimeStamp));
        int i = 0;
        while (i < SdkConfig.models.size()) {
            FileData.ModelsBean modelsBean = SdkConfig.models.get(i);
            authDevices.put(modelsBean.getInternalModel(), modelsBean.getModel());
            i++;
        }
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
        return authDevices;
    }

    public void registerWiFiBleDevice(QNBleDevice device, QNResultCallback callback) {
        // No init check is made. Type 140 is rejected first. Then only type 100 with Wi-Fi support
        // proceeds.
        if (device.getDeviceType() == 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "connectDeviceSetWiFi--设备异常，该方法不支持用户管理秤：" + status.getMsg());
            return;
        }

        if (device.getDeviceType() != 100 || !device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "registerWiFiBleDevice--设备异常，非双模秤：" + status.getMsg());

        } else {

            // A MAC already in the list counts as registered, and OK is reported without a network
            // request.
            if ((pendingPackageNames.size() > 0) && pendingPackageNames.contains(device.getMac())) {
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }

            try {
                // The request carries the app id, MAC and model id. DeviceRegisterTask reports
                // through the callback and is handed the list of registered MACs.
                new DeviceRegisterTask(QNBleApi.this, callback, pendingPackageNames).execute(appId, device.getMac(), device.getModeId());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("QNBleApi-qnsdkX-2.28.1", "registerWiFiBleDevice--注册请求异常：" + e);
                lastStatus = CheckStatus.ERROR_REGISTER_DEVICE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
        }
    }

    /**
     * 重置身高体重一体机
     */
    public void resetHeightScale(QNResultCallback callback) {
        // The checks run in order: callback, init, device type 160. The result then arrives
        // through the lambda.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            // 设备类型异常
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        HeightScaleBleService.resetHeightScale(context, aBoolean -> {
            CheckStatus status;
            if (aBoolean) {
                status = CheckStatus.OK;
            } else {
                status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            }
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    /**
     * 恢复设备出厂设置
     */
    public void restoreFactorySettings(QNResultCallback callback) {
        // Only slim scales are accepted. OK is reported right after the reset is requested,
        // without waiting for the scale.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            // 设备不支持该功能
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--设备不支持该功能：" + status.getMsg());
            return;
        }
        ScaleResetHelper.reset();
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 恢复出厂设置
     */
    public void restoreFactorySettingsCallback(QNResultCallback callback) {
        // No init or device checks are made. The outcome depends only on whether
        // ScaleWspBleService accepts the reset.
        if (ScaleWspBleService.reset(context)) {
            callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        } else {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
        }
    }

    /**
     * 扫描身高体重一体机的WiFi列表
     */
    public void scanHeightScaleWifiSsid(QNResultCallback callback) {
        // Same checks as the other Wi-Fi methods for height scales. The scan result arrives later
        // through the lambda.
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "scanHeightScaleWifiSsid--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "scanHeightScaleWifiSsid--还未初始化就调用了此方法");
            return;
        }
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            // 设备类型异常
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }
        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            // 设备不支持wifi
            callback.onResult(status.getCode(), status.getMsg());
            Logger.d("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }

        HeightScaleBleService.scanWifi(context, aBoolean -> {
            CheckStatus status;
            if (aBoolean) {
                status = CheckStatus.OK;
            } else {
                status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            }
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    /**
     * 设置婴儿抱入检测开关
     */
    public void setBabyCarryingModelSwitch(boolean onOrOff, QNResultCallback callback) {
        // Only VA scales can change this setting, and only with a current user and device. Every
        // other case reports ERROR_DEVICE_TYPE.
        if (currentUser == null || device == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }
        boolean result = false;
        if (device.isVaScale()) {
            result = ScaleVAManagerService.getInstance(context).setBabyCarryingModelSwitch(onOrOff);
        }
        if (result) {
            callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        } else {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
        }
    }

    /**
     * 蓝牙连接的监听器
     */
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener connectionChangeListener) {
        // The listener is ignored, without feedback, when BLE is unsupported, when the SDK is not
        // initialised, or when the listener is null. It is also ignored when no state receiver
        // exists.
        boolean support = BleUtils.isSupportBLE(context);
        if (!support) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (!sdkInitialized) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--还未初始化就调用了此方法");
            return;
        }
        if (connectionChangeListener == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--listener==null");
            return;
        }
        Logger.i("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--设置连接状态监听");
        if (bleStateReceiver != null) {
            bleStateReceiver.setConnectionListener(connectionChangeListener);
            // The receiver also gets the current device, which may be null if nothing is connected
            // yet.
            bleStateReceiver.setDevice(device);
        }
    }

    /**
     * These fields are only written by setNotificationInfo.
     */
    private String notifyServiceUuid = "";
    private String notifyDataUuid = "";

    /**
     * 设置脂肪测量开关
     */
    public void setFatMeasurementSwitch(boolean isEnable, boolean isWeightLossMode, QNResultCallback callback) {
        // VA scales, old WSP scales and scales that report isNormalPregnantScale can apply the
        // setting. The pregnant-scale path uses only isEnable. New WSP scales, and any failure,
        // report ERROR_DEVICE_TYPE.
        CheckStatus status = (currentUser == null || device == null) ? CheckStatus.ERROR_DEVICE_TYPE : null;
        if (status == null) {
            boolean result = false;
            if (device.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).setFatMeasurementSwitch(isEnable, isWeightLossMode);
            } else if (device.isOldWspScale()) {
                result = ScaleWspBleService.setFatMeasurementSwitch(context, isEnable, isWeightLossMode);
            } else if (device.isNewWspScale()) {
                // 新WSP秤不支持该设置
            } else if (device.isNormalPregnantScale()) {
                result = ScaleBleService.setMeasureFatMode(context, isEnable);
            }
            status = result ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_TYPE;
        }
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 设置忽略广播间隔时间限制
     *
     * @param isIgnoreAdvertise true不限制，false默认限制
     */
    public void setIgnoreAdvertise(boolean isIgnoreAdvertise) {
        // Only forwards the flag to BleUtils; no init check is made.
        BleUtils.setIgnoreAdvertise(isIgnoreAdvertise);
    }

    /**
     * 启动BLE设备发现
     */
    public void startBleDeviceDiscovery(QNResultCallback callback) {
        // The checks run in order: callback, init, discovery listener and receiver, then
        // Bluetooth. The scan then starts, optionally after an enhanced advertisement.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--callback为null");
            return;
        }

        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.e("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (discoveryListener == null || this.bleScanner == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }

        // 蓝牙检测
        if (!checkBle(callback)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }

        boolean isNotCheckGPS = false;
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        if (config != null) {
            isNotCheckGPS = config.isNotCheckGPS();

            // 在启动扫描前，发送增强广播
            if (config.isEnhanceBleBroadcast()) {
                sendEnhancedBroadcast(config);
            }
        }
        // Android 12 mode skips the location check for the scan, whatever QNConfig says.
        if (BleUtils.isRunOnAndroid12Mode(context)) {
            isNotCheckGPS = true;
        }
        BleScanService.startScan(context, "qn-sdk-scan", isNotCheckGPS);

        Logger.i("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--开始蓝牙扫描");

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 设置notify数据通道的信息
     */
    public void setNotificationInfo(String uuid, String data, QNResultCallback callback) {
        // Before init, this reports whatever lastStatus currently holds and stores nothing.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setNotificationInfo--callback==null");
            return;
        }

        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setNotificationInfo--" + lastStatus.getMsg());
            return;
        }

        this.notifyServiceUuid = uuid;
        this.notifyDataUuid = data;

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 设置日志监听
     */
    public void setLogListener(QNLogListener listener) {
        // Both the SDK's external log and the BLE library's log go to the same listener. A null
        // listener installs handlers that drop every message.
        QNExternalLogManager.getInstance()
                .setQnExternalLogListener(
                        message -> {
                            if (listener != null) {
                                listener.onLog(message);
                            }
                        });

        BleOperator.setLibLogListener(
                message -> {
                    if (listener != null) {
                        listener.onLog(message);
                    }
                });
    }

    /**
     * 设置OTA监听
     */
    public void setQNBleOTAListener(QNBleOTAListener listener) {
        // A null listener only removes the current receiver. A new listener replaces the old
        // receiver before registering. The BROADCAST_ERROR action is included so link errors reach
        // the OTA receiver as well.
        if (!BleUtils.isSupportBLE(context)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--手机设备不支持蓝牙BLE");
            return;
        }

        if (listener == null) {
            Logger.i("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--listener==null");
            if (this.otaEventReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(otaEventReceiver);
                this.otaEventReceiver = null;
            }
            return;
        }

        Logger.i("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--设置蓝牙数据监听");
        if (this.otaEventReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otaEventReceiver);
        }
        this.otaEventReceiver = new OtaEventReceiver(listener);

        IntentFilter filter = new IntentFilter("action_ota_start");
        filter.addAction("action_ota_upgrading");
        filter.addAction("action_ota_completed");
        filter.addAction("action_ota_failed");
        filter.addAction("action_ota_progress");
        filter.addAction("com.qingniu.ble.BROADCAST_ERROR");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this.otaEventReceiver, filter);
    }

    /**
     * 身高测距
     */
    public void setBleRulerListener(QNBleRulerListener listener) {
        // A null listener unregisters and clears the receiver. While one exists, a new non-null
        // listener is ignored, and the old listener stays in place.
        if (listener == null) {
            if (this.rulerReceiver != null) {
                this.rulerReceiver.setListener((QNBleRulerListener) null);
                this.rulerReceiver.unregister(this.context);
                this.rulerReceiver = null;
            }
            return;
        }

        if (this.rulerReceiver != null) {
            return;
        }

        this.rulerReceiver = new ScaleStateReceiver();
        this.rulerReceiver.setListener(listener);
        this.rulerReceiver.register(this.context);
    }

    /**
     * 身高重一体设备配置项
     */
    public void setHeightScaleConfig(QNHeightDeviceFunction function, QNResultCallback callback) {
        // The checks run in order: callback, init, function, current device of type 0xA0 (160).
        // The settings are then mapped and sent.
        if (callback == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--callback==null");
            return;
        }

        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--还未初始化就调用了此方法");
            return;
        }

        if (function == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--function==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (this.device == null || this.device.getDeviceType() != 0xA0) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        Logger.d("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--function:" + function.toString());

        // 将设置转换为包内的
        HeightDeviceInfo deviceInfo = new HeightDeviceInfo();
        // Language 1 to 3 is passed through. Weight unit 0 to 4 maps to 1, 2, 4, 8 and 16. Height
        // unit 0 and 1 map to 1 and 2. Any other value becomes -1, which the log marks as no
        // change.
        if (function.getLanguage() == 1) {
            deviceInfo.setLanguage(1);
        } else if (function.getLanguage() == 2) {
            deviceInfo.setLanguage(2);
        } else if (function.getLanguage() == 3) {
            deviceInfo.setLanguage(3);
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--Language NO_CHANGE");
            deviceInfo.setLanguage(-1);
        }

        if (function.getWeightUnit() == 0) {
            deviceInfo.setWeightUnit(1);
        } else if (function.getWeightUnit() == 1) {
            deviceInfo.setWeightUnit(2);
        } else if (function.getWeightUnit() == 2) {
            deviceInfo.setWeightUnit(4);
        } else if (function.getWeightUnit() == 3) {
            deviceInfo.setWeightUnit(8);
        } else if (function.getWeightUnit() == 4) {
            deviceInfo.setWeightUnit(16);
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--WeightUnit NO_CHANGE");
            deviceInfo.setWeightUnit(-1);
        }

        if (function.getHeightUnit() == 0) {
            deviceInfo.setHeightUnit(1);
        } else if (function.getHeightUnit() == 1) {
            deviceInfo.setHeightUnit(2);
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--getHeightUnit NO_CHANGE");
            deviceInfo.setHeightUnit(-1);
        }

        // The volume is passed through unchanged.
        deviceInfo.setVolumeSet(function.getVolume());

        HeightScaleBleService.setHeightScaleConfig(context, deviceInfo);

        // OK is reported right after the settings are sent, without waiting for the scale.
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 数据监听，如果需要移除，可以传入null
     */
    public void setDataListener(QNScaleDataListener listener) {
        // Both data receivers are always removed first, so a null listener simply leaves none. A
        // new listener gets receivers built with the current device and user, which the connect
        // methods update later.
        if (!BleUtils.isSupportBLE(context)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }

        // 先取消设置
        if (this.dataEventReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dataEventReceiver);
            this.dataEventReceiver = null;
        }
        if (this.scaleEventReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(scaleEventReceiver);
            this.scaleEventReceiver = null;
        }

        if (listener == null) {
            Logger.i("QNBleApi-qnsdkX-2.28.1", "setDataListener--listener==null");
            return;
        }

        Logger.i("QNBleApi-qnsdkX-2.28.1", "setDataListener--设置蓝牙数据监听");
        this.dataEventReceiver = new DataEventReceiver(context, device, currentUser, listener);
        this.dataEventReceiver.register(context);

        Logger.i("QNBleApi-qnsdkX-2.28.1", "setDataListener--设置秤事件监听");
        this.scaleEventReceiver = new ScaleEventReceiver(device, currentUser, listener);
        this.scaleEventReceiver.register(context);
    }

    /**
     * 监听蓝牙状态改变
     */
    public void setBleStateListener(QNBleStateListener listener) {
        // 第一步检查
        if (!BleUtils.isSupportBLE(context)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--手机设备不支持蓝牙BLE");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unsupported);
            }
            return;
        }

        // Unsupported and unauthorised states are reported to the listener at once, and it is not
        // kept in either case.
        if (!BleUtils.hasBlePermission(context)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--手机未打开蓝牙权限");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unauthiorized);
            }
            return;
        }

        // A non-null listener is attached to the current state receiver. A null one unregisters
        // and drops the receiver entirely, so a later listener causes registerStateReceivers to
        // run again.
        if (listener != null) {
            // A removed state receiver is registered again before its listener is set.
            if (this.bleStateReceiver == null) {
                registerStateReceivers();
            }
            this.bleStateReceiver.setListener(listener);
        } else {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--listener==null");
            if (this.bleStateReceiver != null) {
                // registerStateReceivers registered it with LocalBroadcastManager.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.bleStateReceiver);
                this.bleStateReceiver = null;
            }
        }
    }

    /**
     * 设置周围发现得设备监听
     *
     * <p>启动扫描之前需要设置监听，否则扫描无效
     */
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        // A null listener releases and unregisters the discovery receiver. The old
        // discoveryListener field is kept, but startBleDeviceDiscovery also needs bleScanner, so
        // scanning is refused until a new listener is set.
        if (listener == null) {
            if (this.bleScanner != null) {
                this.bleScanner.release();
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this.bleScanner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.bleScanner = null;
            }
            Logger.i("QNBleApi-qnsdkX-2.28.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }

        if (this.bleScanner != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.bleScanner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.discoveryListener = listener;
        this.bleScanner =
                new DeviceDiscoveryReceiver(listener, handler, context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.bleScanner, filter);

        Logger.i("QNBleApi-qnsdkX-2.28.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 设置厨房秤配置
     */
    public void setBleKitchenDeviceConfig(QNBleKitchenConfig config) {
        // Stores the kitchen config in KitchenConfigManager; no init or null check is made.
        KitchenConfigManager.getInstance().setConfig(config);
    }

    /**
     * 设置厨房秤数据接收监听
     */
    public void setKitchenDataListener(QNBleKitchenDataListener callback) {
        // A null callback removes the kitchen receiver. A new one replaces any existing receiver
        // and listens for kitchen data plus connection and error broadcasts.
        if (!BleUtils.isSupportBLE(context)) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--手机设备不支持蓝牙BLE");
            return;
        }

        if (callback == null) {
            Logger.i("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--listener==null");
            if (this.deviceRegistry != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(deviceRegistry);
                this.deviceRegistry = null;
            }
            return;
        }

        Logger.i("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--设置蓝牙数据监听");
        if (this.deviceRegistry != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(deviceRegistry);
        }
        this.deviceRegistry = new DeviceRegistry(callback);  //厨房秤
        IntentFilter registrationFilter =
                new IntentFilter("com.qingniu.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        registrationFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
        registrationFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.deviceRegistry, registrationFilter);
    }
    /**
     * switchHeightScaleUser passes the new user to this helper when it is non-null.
     */
    private UserSyncHelper userSync;

    /**
     * stop scan ble device
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        // The enhanced advertisement is stopped first. For a current device of type 120, 121, 123
        // or 124, only onStopScan is signalled and the scanner keeps running. Every path reports
        // the existing lastStatus, which this method does not set.
        Logger.d("QNBleApi-qnsdkX-2.28.1", "进入stopBleDeviceDiscovery");
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        if (qnConfig != null && qnConfig.isEnhanceBleBroadcast())
            stopAdvertising();
        if (device != null && discoveryListener != null && (device.getDeviceType() == 124 ||
                device.getDeviceType() == 121 || device.getDeviceType() == 120
                || device.getDeviceType() == 123)) {
            discoveryListener.onStopScan();
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            Logger.d("QNBleApi-qnsdkX-2.28.1", "是广播秤 return");
            return;
        }
        if (bleScanner != null) {
            bleScanner.stopScan();
            Logger.d("QNBleApi-qnsdkX-2.28.1", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        if (callback == null) {
            Logger.d("QNBleApi-qnsdkX-2.28.1", "stopBleDeviceDiscovery--callback==null");
            return;
        }
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 开始配对需要配网的设备
     *
     * @param wifiConfig wifi配置
     * @param callback   回调返回配对结果
     */
    public void startPairHeightScaleWifi(QNWiFiConfig wifiConfig, QNResultCallback callback) {
        // The checks run in order: callback, init, device type 160, Wi-Fi support, config present,
        // then SSID, server URL, OTA URL and encryption key. The password may be empty.
        if (callback == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }
        int deviceType = device.getDeviceType();
        if (deviceType != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }
        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }
        if (wifiConfig == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-wifi wifiConfig为null");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String ssid = wifiConfig.getSsid();
        if (TextUtils.isEmpty(ssid)) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-wifi 配置名称为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        String dataUrl = wifiConfig.getServeUrl();
        if (TextUtils.isEmpty(dataUrl)) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-dataUrl 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String otaUrl = wifiConfig.getFotaUrl();
        if (TextUtils.isEmpty(otaUrl)) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-otaUrl 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String encryptionKey = wifiConfig.getEncryptionKey();
        if (TextUtils.isEmpty(encryptionKey)) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-encryption 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        HeightScaleWiFIInfo wifiInfo = new HeightScaleWiFIInfo();
        wifiInfo.setWifiName(ssid);
        wifiInfo.setWifiPassword(wifiConfig.getPwd());
        wifiInfo.setServerUrl(dataUrl);
        wifiInfo.setFotaUrl(otaUrl);
        wifiInfo.setEncryptionKey(encryptionKey);
        // The pairing result arrives later; false is reported as ERROR_DEVICE_NOSUPPORT_FUNCTION.
        HeightScaleBleService.startPairHeightScaleWifi(context, wifiInfo, success -> {
            CheckStatus status = CheckStatus.OK;
            if (!success) {
                status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            }
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    /**
     * 切换要进行测量用户
     *
     * @param user     user
     * @param callback 返回结果
     */
    public void switchHeightScaleUser(QNUser user, QNResultCallback callback) {
        // The user needs a birthday and a non-empty gender. The user is then set as current,
        // pushed to the data receiver and user sync helper, and sent to the height scale.
        if (callback == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--还未初始化就调用了此方法");
            return;
        }
        if (user == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (user.getBirthDay() == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--BirthDay==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (TextUtils.isEmpty(user.getGender())) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--Gender is empty");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        currentUser = user;
        if (dataEventReceiver != null)
            this.dataEventReceiver.setUser(currentUser);
        if (userSync != null)
            userSync.setUser(currentUser);

        // The user is converted with false as the user-scale flag, whatever the current device
        // reports.
        BleUser bleUser = user.toBleUser(user, false);
        HeightScaleBleService.switchHeightScaleUser(context, bleUser);
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }


    /**
     * 切换当前测量使用者
     */
    public void switchUserScaleUser(QNUser user, QNResultCallback callback) {
        // The status starts as ERROR_DEVICE_TYPE and becomes OK only when the VA service accepts
        // the switch. Slim scales hand the callback to ScaleResetHelper and return early.
        CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
        if (device != null) {
            BleUser bleUser = user.toBleUser(user, device.isUserScale());
            int algorithm = AlgorithmMatcher.match(user.getUserShape(), user.getUserGoal());
            if (algorithm == -1) {
                lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                Logger.w("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--匹配算法失败:" + lastStatus.getMsg());
            } else {
                // Same precedence as connectDevice. The result is then converted for user-managed
                // scales, and eight-electrode support forces 7.
                if (algorithm == 0 || algorithm == 10) {
                    algorithm = device.getDefaultAlgorithm();
                }
                if (user.isSelfhoodValid()) {
                    algorithm = user.getSelfhood();
                }
                if (device.getDefaultAlgorithm() == 1)
                    algorithm = 1;
                Logger.i("QNBleApi-qnsdkX-2.28.1", "切换到用户 " + user);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
                Logger.i("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--秤类型:" + device.getDeviceType());
                Logger.i("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--DecoderDeviceType:" + device.getDecoderDeviceType());
                bleUser.setAlgorithm(AlgorithmMatcher.toUserScaleAlgorithm(bleUser.getAthleteType(), algorithm));
                Logger.i("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());
                if (device.isSupportEightElectrodes())
                    bleUser.setAlgorithm(7);
                if (device.isSlimScale()) { //exchange user
                    ScaleResetHelper.switchUser(bleUser, callback);
                    return;
                }
                if (ScaleVAManagerService.getInstance(context).switchUser(bleUser))
                    status = CheckStatus.OK;
            }
        }
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 更新配置到秤上
     *
     * @param config   配置
     * @param callback 返回结果
     */
    public void updateSlimDeviceConfig(QNSlimDeviceConfig config, QNResultCallback callback) {
        // A null config returns without a callback. For slim scales, the set-days operation needs
        // at least one weekday and a valid hour and minute before ScaleResetHelper receives the
        // config.
        if (callback == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--callback==null");
            return;
        }
        if (config == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--config==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--设备不支持该功能：" + status.getMsg());
            return;
        }
        if (config.getAlarmOperation() == QNSlimAlarmOperation.QNSlimAlarmOperationSetDays) {
            List<QNSlimAlarmWeekDays> alarmWeekDays = config.getAlarmWeekDays();
            if (alarmWeekDays == null || alarmWeekDays.isEmpty()) {
                Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig-AlarmWeekDays null or empty");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (!config.checkHourAndMinute()) {
                Logger.w("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig-Hour or Minute wrong");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
        }
        ScaleResetHelper.updateDeviceConfig(config, callback);
    }

    /**
     * 更新用户曲线数据到秤上
     *
     * @param userIndex 用户索引
     * @param data      曲线数据
     * @param callback  Result Data Callback
     */
    public void updateUserCurveData(int userIndex, QNSlimUserCurveData data, QNResultCallback callback) {
        // A null data object returns without a callback. The user index must lie from 0 to 8
        // inclusive before ScaleResetHelper is called.
        if (callback == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--callback==null");
            return;
        }
        if (data == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--curveData==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--设备不支持该功能：" + status.getMsg());
            return;
        }
        if (userIndex < 0 || userIndex > 8) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData-userindex not in 1 to 8");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        ScaleResetHelper.updateUserCurveData(userIndex, data, callback);
    }

    /**
     * 用户体重识别
     */
    public void updateUserScaleIdentifyWeight(double weight, QNResultCallback callback) {

        // The current family picks the path: slim, VA, old WSP or new WSP. A false result, or no
        // user or device, reports ERROR_DEVICE_TYPE. The slim helper also receives the callback.
        CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
        if (currentUser != null && device != null) {
            boolean result = false;
            if (device.isSlimScale()) {
                result = ScaleResetHelper.identifyWeight(weight, callback);
            } else if (device.isVaScale()) {
                result = ScaleVAManagerService.getInstance(context).identifyWeight(weight);
            } else if (device.isOldWspScale()) {
                result = ScaleWspBleService.identifyWeight(context, weight);
            } else if (device.isNewWspScale()) {
                result = ScaleNewWspService.identifyWeight(context, weight);
            }
            if (result)
                status = CheckStatus.OK;
        }
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 更新用户snap到秤上
     *
     * @param userIndex 用户索引
     * @param slimData  用户数据
     * @param callback  Result Data Callback
     */
    public void updateUserSlimConfig(int userIndex, QNSlimUserSlimConfig slimData, QNResultCallback callback) {
        // A null config returns without a callback. Slim scales only, with index 0 to 8 inclusive;
        // ScaleResetHelper then reports through the callback.
        if (callback == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--callback==null");
            return;
        }
        if (slimData == null) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--config==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--设备不支持该功能：" + status.getMsg());
            return;
        }
        if (userIndex < 0 || userIndex > 8) {
            Logger.w("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig-userindex not in 1 to 8");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        ScaleResetHelper.updateUserSlimConfig(userIndex, slimData, callback);
    }
}
