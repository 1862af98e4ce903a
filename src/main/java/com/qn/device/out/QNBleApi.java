package com.qn.device.out;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.scanner.ScanConfig;
import com.qingniu.qnble.scanner.ScanConfigManager;
import com.qingniu.scale.decoder.AdvertiseStatusCallback;
import com.qingniu.scale.decoder.utils.UnitTransform;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.ScaleFoodietManager;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.measure.broadcast.QNAdvertiseManager;
import com.qingniu.scale.measure.broadcast.ScaleBroadcastService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.ota.jieli.JieLiOtaStep;
import com.qingniu.scale.ota.jieli.OtaEventUtil;
import com.qingniu.scale.ota.jieli.OtaListener;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.struct.blecenter.base.BaseDevice;
import com.qingniu.struct.blecenter.opera.BleOperator;
import com.qingniu.struct.slimscale.model.SlimScaleDevice;
import com.qingniu.tape.ble.TapeBleService;
import com.qn.device.bean.FileData;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import receiver.BleScanReceiver;
import receiver.BleStateReceiver;
import receiver.BluetoothStateReceiver;
import receiver.ScaleStateReceiver;
import slimscale.ScaleResetHelper;
import support.FileDataParser;
import support.FileStorage;
import support.Logger;
import support.NetworkClient;
import support.SdkConfig;
import support.TimestampCache;

public class QNBleApi implements QNUnit {

    public static final String SCAN_ID = "qn-sdk-scan";

    private final Context context;
    private final TimestampCache timestampCache;
    //=======================初始化参数信息=======================
    private String appId;
    private QNUser user;
    private final WeakContextHandler handler;

    private String string = "";

    private final List<String> packageNames = new ArrayList<>();

    static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;


    //================= SDK管理类单例创建 ===============

    private static class InstanceHolder {
        private static QNBleApi instance;

        private static void createInstance(Context context) {
            // The first caller's context creates the instance. Later calls return it unchanged
            // whatever context they pass.
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    private QNBleApi(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
        this.handler = new WeakContextHandler(context.getApplicationContext());
        this.timestampCache = TimestampCache.getInstance(context.getApplicationContext());
        QNConfigManager.getInstance().setQNConfig(new QNConfig());
        BleOperator.initLib(this.context);
    }

    /**
     * Holds its context weakly. It is used for the delayed disconnect callbacks.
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
    private BluetoothStateReceiver bluetoothStateReceiver;

    private String appIdCache = "";

    //=======================蓝牙相关信息=======================
    private QNBleDevice device;
    private QNBleDeviceDiscoveryListener discoveryListener;
    private QNResultCallback resultCallback;

    private BleScale bleScale;
    private BleUser bleUser;
    private ScaleStateReceiver scaleStateReceiver;

    private BleScanReceiver bleScanner;
    private OtaEventReceiver otaEventReceiver;
    private ConnectionHelper connectionHelper;
    private MeasureHelper measureHelper;
    private ScanHelper scanHelper;

    private final OtaListener otaListener = new OtaListener() {
        @Override
        public void onOtaProgress(BleScale scale, int progress, JieLiOtaStep step) {
            // OTA events are forwarded only when the reporting scale has the current device's MAC
            // and a listener is registered.
            if (device != null && scale != null && device.getMac().equals(scale.getMac())
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                // The step is reported as 1 for JieLiOtaStep.FIRST and 2 for any other step.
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
            String string1;
            // A null scale falls back to the last known bleScale's MAC. If both are absent, no
            // callback fires unless the device's MAC matches that fallback.
            if (scale == null) {
                if (bleScale == null) {
                    string1 = "";
                } else {
                    string1 = bleScale.getMac();
                }
            } else {
                string1 = scale.getMac();
            }
            if (device != null && device.getMac().equals(string1)
                    && otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTAFailed(device, errorCode);
            }
        }

        @Override
        public void onOtaUpgrading(BleScale scale) {
            // Unlike the other OTA events, this one is forwarded without a MAC check, so device
            // may be null here.
            if (otaEventReceiver != null && otaEventReceiver.getListener() != null) {
                otaEventReceiver.getListener().onOTAUpgrading(device);
            }
        }
    };

    //Wifi===========================
    private WSPWiFIInfo wifiInfo;


    private QNBleKitchenDevice kitchenDevice;
    private QNBleRulerDevice rulerDevice;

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

    static boolean packageValid = false;

    private void checkPackageName(QNResultCallback callback) {
        checkAppIdAndPackage(this.appId);
        if (checkStatus.equals(CheckStatus.OK)) {
            // The default scan config is installed only when validation passes.
            ScanConfigManager.getInstance().setConfig(ScanConfig
                    .builder()
                    .build());
            packageValid = true;
            if(callback !=null){
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            Logger.i("QNBleApi-qnsdkX-2.28.1","包名校验成功");

        } else {
            packageValid = false;
            if(callback !=null){
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            Logger.e("QNBleApi-qnsdkX-2.28.1","包名校验失败：" + checkStatus.getMsg());
        }
    }

    private final List<String> pendingPackageNames = new ArrayList<>();

    private void loadLocalDataFile(String localDataFile) {

        if (FileStorage.exists(context, localDataFile)) {
            // Line breaks are stripped before unpacking. Empty content is ignored and leaves the
            // current config in place.
            String data = FileStorage.readText(context, localDataFile).replaceAll("\\n", "").trim();
            if (data != null && !data.isEmpty()) {
                decodeFileData(data);
            }
        }
    }

    //分成两部 1.文件解析是否异常 2.其他情况
    private void initSdkFromFile(String firstDataFilePath, boolean needLoad, QNResultCallback callback) {
        if (!FileStorage.exists(context, firstDataFilePath)) {
            
            Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件地址错误,"+"firstDataFilePath:" +firstDataFilePath);

        } else {
            String firstDataResponse = FileStorage.readText(context, firstDataFilePath).replaceAll("\\n", "").trim();
            Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件读取数据:"+firstDataResponse+"；isLocal："+needLoad);
            if (firstDataResponse == null) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件地址错误");
            } else {
                if (!firstDataResponse.isEmpty()) {
                    //解析传过来的data数据==========
                    decodeFileData(firstDataResponse,needLoad,callback);
                    // On success decodeFileData owns the callback. Every other path falls through
                    // to report ERROR_FIRST_DATA_FILE_URI, so callback must be non-null.
                    return;
                } else {
                    Logger.e("QNBleApi-qnsdkX-2.28.1", "initSdk--初始化文件读取数据异常,数据为空");
                }
            }
        }
        checkStatus=CheckStatus.ERROR_FIRST_DATA_FILE_URI;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    private void checkAppIdAndPackage(String appIdRequest) {
        // packageValid is reset first, so it stays false until checkPackageName sees OK.
        packageValid = false;
        String appIdLocal =SdkConfig.sdkAppId;
        if (appIdRequest != null && appIdRequest.equals(appIdLocal)) {
            // An empty package list places no package restriction; only the app id must match.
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
                    checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
                    return;
                }
            }
            checkStatus = CheckStatus.OK;
        } else {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
        }
    }

    public static QNBleApi getInstance(Context context) {
        InstanceHolder.createInstance(context.getApplicationContext());
        return InstanceHolder.instance;
    }


    private void fetchDataFileFromNet(String firstDataFilePath){
        long lastUpdate = timestampCache.get(firstDataFilePath,0L);
        // Throttles the network fetch to once per 30 min (30 * 60 * 1000 = 1,800,000 ms) per path.
        // Inside that window the local copy is loaded instead.
        if(System.currentTimeMillis() - lastUpdate < 30 * 60 * 1000) {
            Logger.e("QNBleApi-qnsdkX-2.28.1","距离上次更新不足 30min");
        }else {
            try {
                String response = NetworkClient.request(firstDataFilePath);
                String firstDataResponse = YLPacker.unpack(response);
                Logger.d("QNBleApi-qnsdkX-2.28.1","请求结果:",firstDataResponse);
                JSONObject json1 = new JSONObject(firstDataResponse);

                String code = json1.getString("code");
                // Both server codes return without loading the local file. 50000 also marks the
                // app id invalid. 20001 leaves checkStatus unchanged.
                if (code.equalsIgnoreCase("50000")) {
                    checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    return;
                } else if (code.equalsIgnoreCase("20001")){
                    Logger.e("QNBleApi-qnsdkX-2.28.1","请求服务器数据时，服务器提示频繁");
                    return;
                }
                // The timestamp is stored before the write, so a failed write still starts a new
                // 30 min window.
                timestampCache.put(firstDataFilePath,System.currentTimeMillis());
                if (!FileStorage.write(context,response)) {
                    Logger.e("QNBleApi-qnsdkX-2.28.1","写文件到本地时出错");
                    throw new Exception("写文件到本地时出错");
                } else {
                    loadLocalDataFile(FileStorage.localPath(context));
                }
                return;
            } catch (Exception e) {
            }
        }
        loadLocalDataFile(FileStorage.localPath(context));
    }


    //==========================================注册接收器===============


    private void registerStateReceivers() {
        bleStateReceiver=new BleStateReceiver();
        // The SDK's own actions go through LocalBroadcastManager. Adapter on/off is a system
        // broadcast, so it needs a context-registered receiver.
        IntentFilter intentFilter = new IntentFilter();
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
        context.registerReceiver(bluetoothStateReceiver,filter);
    }


    /**
     * The device's base device must be a SlimScaleDevice, or the cast throws. ScaleResetHelper is
     * initialised before connecting.
     */
    private static void connectSlimScale(Context context, QNBleDevice device, BleUser user, int keepTime, QNSlimDeviceConfig config) {
        SlimScaleDevice bleDevice = (SlimScaleDevice) device.getBaseDevice();
        ScaleResetHelper.init(context);
        ScaleResetHelper.connect(bleDevice, user, keepTime, config);
    }

    private void sendEnhancedBroadcast(QNConfig config) {
        Logger.i("QNBleApi-qnsdkX-2.28.1","发送增强广播");
        // The advertised unit is converted from the config's unit with
        // UnitTransform.bleToBroadcast.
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
        Logger.d("QNBleApi-qnsdkX-2.28.1","decodeFileDataNet");
        firstDataResponse=YLPacker.unpack(firstDataResponse);

        //请求数据decode
        FileData fileData = FileDataParser.parse(firstDataResponse);
        if (fileData == null) {Logger.e("QNBleApi-qnsdkX-2.28.1","decodeFileData--解析出来的数据异常："+firstDataResponse);
            return;
        }
        Logger.d("QNBleApi-qnsdkX-2.28.1","decodeFileData--fileData："+fileData);
        // appId must be set before this runs, or the comparison throws. A mismatch, compared
        // case-insensitively, leaves SdkConfig and packageNames untouched.
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            return;
        }
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            // This is a substring test on the raw comma-separated list. The exact per-name match
            // is done later in checkAppIdAndPackage.
            if (!fileData.getPackageNameArray().contains(context.getPackageName())) {
                return;
            }
        }

        //对SdkConfig对象进行更新
        SdkConfig.update(fileData);
        packageNames.clear();
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            String[] split = fileData.getPackageNameArray().split(",");
            packageNames.addAll(Arrays.asList(split));
        }
        // Re-runs validation against the freshly loaded package list. A null callback means no
        // result is reported.
        checkPackageName((QNResultCallback) null);
    }




    //===========================断开连接================

    private void disconnectDevice2(String mac,QNResultCallback callback) {
        if (kitchenDevice != null && mac.equals(kitchenDevice.getMac())) {
            Logger.i("QNBleApi-qnsdkX-2.28.1","disconnectDevice--断开蓝牙厨房秤的连接");
            ScaleFoodietManager.getInstance(context).stopConnect();
            // The 200 ms delay lets the stop request go out before the reference is cleared and
            // the caller is told OK. callback must be non-null on every path here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    kitchenDevice = null;
                    checkStatus = CheckStatus.OK;
                    callback.onResult(checkStatus.getCode(),checkStatus.getMsg());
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
                    checkStatus = CheckStatus.OK;
                    callback.onResult(checkStatus.getCode(),checkStatus.getMsg());
                }
            }, 200L);
        }  else {
            // Disconnecting with no device set still reports OK rather than an error, so repeated
            // calls are harmless.
            if (device == null) {
                Logger.e("QNBleApi-qnsdkX-2.28.1","disconnectDevice--还没有设置连接设备就调用断开连接");
                checkStatus = CheckStatus.OK;
                callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            } else {
                if (mac.equals(device.getMac())) {
                    // Type 120 stops the broadcast service only when the device is not one-to-one.
                    // Other 120 devices fall to the final branch, which stops all three generic
                    // services.
                    if (device.getDeviceType() == 120 && !device.getOneToOne()) {
                        ScaleBroadcastService.stop(context);
                    } else if (device.getDeviceType() == 140) {
                        if (device.isVaScale()) {
                            // Ending an active OTA before stopping the VA service lets onOtaFail
                            // run while device is still set. It passes null, so the MAC match
                            // falls back to bleScale.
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
                        ScaleBleService.stop(context);
                        ScaleBroadcastService.stop(context);
                        ScaleFoodietManager.getInstance(context).stopConnect();
                    }
                    Logger.i("QNBleApi-qnsdkX-2.28.1","disconnectDevice方法调用");
                    // device is cleared only after the delay, so OTA callbacks arriving in the
                    // meantime can still match its MAC.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            device = null;
                            checkStatus = CheckStatus.OK;
                            callback.onResult(checkStatus.getCode(),checkStatus.getMsg());
                        }
                    }, 200L);
                } else {
                    //设置断开的设备不是当前连接的设备
                    checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    callback.onResult(checkStatus.getCode(),checkStatus.getMsg());
                    Logger.e("QNBleApi-qnsdkX-2.28.1","disconnectDevice--设置断开的设备不是当前连接的设备");
                }
            }
        }

    }
}
