package com.qn.device.out;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.heightscale.model.HeightScaleWiFIInfo;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNSlimAlarmOperation;
import com.qn.device.constant.QNSlimAlarmWeekDays;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNResultCallback;
import discovery.DeviceDiscoveryReceiver;
import slim.ScaleResetHelper;
import java.lang.ref.WeakReference;
import java.util.List;

import util.AlgorithmMatcher;
import util.ApiAsyncTask;
import util.SdkConfig;
import util.SdkLog;

/**
 * Entry point for scale operations. It holds the connected device, the current user and the scan
 * helpers, and reports each outcome through a QNResultCallback as a CheckStatus code and message.
 */
public class QNBleApi implements QNUnit {

    private final WeakContextHandler handler;
    private final Context context;
    /**
     * Shared by all callers and overwritten by several methods. A method that reports it passes on
     * the most recent recorded outcome, not one computed for that call.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private QNBleDevice device;
    private QNBleKitchenDevice kitchenDevice;
    private QNUser currentUser;
    private DeviceDiscoveryReceiver bleScanner;
    private QNResultCallback initCallback;
    /**
     * Every method that checks this flag reports ERROR_NOT_INIT_SDK and returns before touching
     * the device.
     */
    static boolean sdkInitialized = false;

    private DataEventReceiver dataEventReceiver;
    private QNBleDeviceDiscoveryListener discoveryListener;
    private UserSyncHelper userSync;

    /**
     * stop scan ble device
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        SdkLog.debug("QNBleApi-qnsdkX-2.28.1", "进入stopBleDeviceDiscovery");
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // Advertising is stopped before the device-type branch, so it also stops for the device
        // types that return early below.
        if (qnConfig != null && qnConfig.isEnhanceBleBroadcast())
            stopAdvertising();
        // For device types 120, 121, 123 and 124 with a listener set, only onStopScan is fired.
        // bleScanner is left alone, and the callback receives the stored lastStatus.
        if (device != null && discoveryListener != null && (device.getDeviceType() == 124 ||
                device.getDeviceType() == 121 || device.getDeviceType() == 120
                || device.getDeviceType() == 123)) {
            discoveryListener.onStopScan();
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            SdkLog.debug("QNBleApi-qnsdkX-2.28.1", "是广播秤 return");
            return;
        }
        if (bleScanner != null) {
            bleScanner.stopScan();
            SdkLog.debug("QNBleApi-qnsdkX-2.28.1", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        // Unlike the other methods, a null callback is allowed here. The scan is still stopped and
        // only the report is skipped.
        if (callback == null) {
            SdkLog.debug("QNBleApi-qnsdkX-2.28.1", "stopBleDeviceDiscovery--callback==null");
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
        // With no callback the call is dropped silently, since there is nowhere to report a
        // status.
        if (callback == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }
        // Checks run in a fixed order: init, device type 160, Wi-Fi support, then each config
        // field. The first failure is the only one reported.
        int deviceType = device.getDeviceType();
        if (deviceType != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }
        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }
        if (wifiConfig == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-wifi wifiConfig为null");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String ssid = wifiConfig.getSsid();
        if (TextUtils.isEmpty(ssid)) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-wifi 配置名称为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        String dataUrl = wifiConfig.getServeUrl();
        if (TextUtils.isEmpty(dataUrl)) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-dataUrl 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String otaUrl = wifiConfig.getFotaUrl();
        if (TextUtils.isEmpty(otaUrl)) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-otaUrl 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        String encryptionKey = wifiConfig.getEncryptionKey();
        if (TextUtils.isEmpty(encryptionKey)) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi-encryption 为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        // The password is copied without any check, so an empty or null password is passed
        // through. SSID, data URL, OTA URL and key must be non-empty.
        HeightScaleWiFIInfo wifiInfo = new HeightScaleWiFIInfo();
        wifiInfo.setWifiName(ssid);
        wifiInfo.setWifiPassword(wifiConfig.getPwd());
        wifiInfo.setServerUrl(dataUrl);
        wifiInfo.setFotaUrl(otaUrl);
        wifiInfo.setEncryptionKey(encryptionKey);
        // The result arrives asynchronously. Only success maps to OK, and any failure is reported
        // as ERROR_DEVICE_NOSUPPORT_FUNCTION.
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
        if (callback == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--还未初始化就调用了此方法");
            return;
        }
        if (user == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // Birthday and gender are required before the user is stored. Each rejection also
        // overwrites lastStatus with ERROR_ILLEGAL_ARGUMENT.
        if (user.getBirthDay() == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--BirthDay==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (TextUtils.isEmpty(user.getGender())) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "switchHeightScaleUser--Gender is empty");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // The user is stored and pushed to the data receiver and user sync before the scale is
        // told. This lets later measurement data be processed against this user.
        currentUser = user;
        if (dataEventReceiver != null)
            this.dataEventReceiver.setUser(currentUser);
        if (userSync != null)
            userSync.setUser(currentUser);

        BleUser bleUser = user.toBleUser(user, false);
        HeightScaleBleService.switchHeightScaleUser(context, bleUser);
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }


    /**
     * 切换当前测量使用者
     */
    public void switchUserScaleUser(QNUser user, QNResultCallback callback) {
        // Stays ERROR_DEVICE_TYPE when no device is connected.
        CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
        if (device != null) {
            BleUser bleUser = user.toBleUser(user, device.isUserScale());
            int algorithm = AlgorithmMatcher.matchAlgorithm(user.getUserShape(), user.getUserGoal());
            if (algorithm == -1) {
                lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--匹配算法失败:" + lastStatus.getMsg());
            } else {
                // Algorithm precedence, each step overriding the last. The matcher result is taken
                // first, and 0 or 10 is replaced by the device algorithm. A valid selfhood then
                // wins, and a device algorithm of 1 forces 1. Example: matcher 0, device 3, no
                // selfhood gives 3. If the device algorithm were 1, the result is 1 even with a
                // valid selfhood.
                if (algorithm == 0 || algorithm == 10) {
                    algorithm = device.getDeviceAlgorithm();
                }
                if (user.isSelfhoodValid()) {
                    algorithm = user.getSelfhood();
                }
                if (device.getDeviceAlgorithm() == 1)
                    algorithm = 1;
                SdkLog.info("QNBleApi-qnsdkX-2.28.1", "切换到用户 " + user);
                SdkLog.info("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
                SdkLog.info("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--秤类型:" + device.getDeviceType());
                SdkLog.info("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--DecoderDeviceType:" + device.getDecoderDeviceType());
                // The chosen algorithm is converted together with the athlete type into the
                // user-scale value that is sent.
                bleUser.setAlgorithm(AlgorithmMatcher.toUserScaleAlgorithm(bleUser.getAthleteType(), algorithm));
                SdkLog.info("QNBleApi-qnsdkX-2.28.1", "switchUserScaleUser--使用算法:" + algorithm + ", 转化后的用户管理秤算法：" + bleUser.getAlgorithm());
                // Eight-electrode devices get algorithm 7 after conversion, replacing whatever the
                // conversion produced.
                if (device.isSupportEightElectrodes())
                    bleUser.setAlgorithm(7);
                // Slim scales report through ScaleResetHelper with the caller's callback. The
                // method returns so the VA service path is not used.
                if (device.isSlimScale()) { //exchange user
                    ScaleResetHelper.switchUser(bleUser, callback);
                    return;
                }
                // For other devices, OK is reported only if the VA manager accepts the switch.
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
        if (callback == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--callback==null");
            return;
        }
        // A null config is dropped without invoking the callback.
        if (config == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--config==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig--设备不支持该功能：" + status.getMsg());
            return;
        }
        // Weekday and time validation applies only to the set-days alarm operation. Other
        // operations pass the config through unchecked.
        if (config.getAlarmOperation() == QNSlimAlarmOperation.QNSlimAlarmOperationSetDays) {
            List<QNSlimAlarmWeekDays> alarmWeekDays = config.getAlarmWeekDays();
            if (alarmWeekDays == null || alarmWeekDays.isEmpty()) {
                SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig-AlarmWeekDays null or empty");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (!config.checkHourAndMinute()) {
                SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateSlimDeviceConfig-Hour or Minute wrong");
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
        if (callback == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--callback==null");
            return;
        }
        if (data == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--curveData==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData--设备不支持该功能：" + status.getMsg());
            return;
        }
        // Accepted indices are 0 through 8 inclusive, nine values. Anything outside is
        // ERROR_ILLEGAL_ARGUMENT.
        if (userIndex < 0 || userIndex > 8) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserCurveData-userindex not in 1 to 8");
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

        CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
        // Requires a current user, which is set by switchHeightScaleUser. Without one, or without
        // a device, ERROR_DEVICE_TYPE is reported.
        if (currentUser != null && device != null) {
            boolean result = false;
            // The first matching scale family handles the weight. A device in none of them leaves
            // result false.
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
        if (callback == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--callback==null");
            return;
        }
        if (slimData == null) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--config==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--还未初始化就调用了此方法");
            return;
        }
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig--设备不支持该功能：" + status.getMsg());
            return;
        }
        // Same index range as updateUserCurveData: 0 through 8 inclusive.
        if (userIndex < 0 || userIndex > 8) {
            SdkLog.warn("QNBleApi-qnsdkX-2.28.1", "updateUserSlimConfig-userindex not in 1 to 8");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        ScaleResetHelper.updateUserSlimConfig(userIndex, slimData, callback);
    }


    /**
     * Lazy holder. The first context passed creates the single instance, and later calls keep
     * using it whatever context they pass.
     */
    private static class InstanceHolder {
        private static QNBleApi instance;

        private static void createInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    private static class InitAsyncTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {

        public InitAsyncTask(QNBleApi api) {
            super(api);
        }

        @Override
        protected void onPreExecute(QNBleApi api) {

        }

        @Override
        protected Void doInBackground(QNBleApi api, String... params) {
            String fileName = params[0];
            if (!TextUtils.isEmpty(fileName) && api.initCallback != null) {
                api.initSdkFromFile(params[0], false, api.initCallback);
            } else {
                SdkLog.warn("QNAsyncTask", "doInBackground中数据异常:" + fileName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi api, Void result) {
            api.initCallback = null;
        }
    }

    /**
     * Holds the context only weakly, so messages still queued on this handler do not keep it from
     * being collected.
     */
    private static class WeakContextHandler extends Handler {

        private final WeakReference<Context> contextRef;

        public WeakContextHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
        }
    }
}
