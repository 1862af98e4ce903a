package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qn.device.bean.FileData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleConnectionChangeListener;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import ble.BleStateReceiver;
import reset.ScaleResetHelper;
import util.ApiAsyncTask;
import util.LogUtils;
import util.SdkConfig;

/**
 * Entry point of the SDK. The single instance is held in InstanceHolder, and results go back
 * through QNResultCallback codes taken from CheckStatus.
 */
public class QNBleApi implements QNUnit {
    private static class InstanceHolder {
        private static QNBleApi instance = null;

        /**
         * Builds the instance only once. A Context passed on any later call is ignored.
         */
        private static void createInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    private final WeakContextHandler handler;
    private final Context context;

    private QNBleDevice device;
    private QNUser currentUser;
    private BleStateReceiver bleStateReceiver;

    private String appId;
    private QNResultCallback initCallback;
    // MACs of devices already registered
    private final List<String> pendingPackageNames = new ArrayList<>();

    static boolean sdkInitialized = false;
    /**
     * Starts as ERROR_NOT_INIT_SDK. Failure paths overwrite it inline, so it always holds the most
     * recent status set by this class.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    /**
     * Loads the config file off the calling thread. Its result reaches the caller only through
     * initCallback.
     */
    private static class FileLoadTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {

        public FileLoadTask(QNBleApi api) {
            super(api);
        }

        @Override
        protected void onPreExecute(QNBleApi api) {

        }

        @Override
        protected Void doInBackground(QNBleApi api, String... strings) {
            String filePath = strings[0];
            // Needs both a non-empty path and a pending callback. If either is missing, only a log
            // line is written and no result is reported.
            if (!TextUtils.isEmpty(filePath) && api.initCallback != null) {
                api.initSdkFromFile(strings[0], false, api.initCallback);
            } else {
                LogUtils.print("QNAsyncTask", "doInBackground中数据异常:" + filePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi api, Void aVoid) {
            // Cleared once the load finishes, so a later initSdk must supply a fresh callback.
            api.initCallback = null;
        }
    }


    /**
     * @param appId    应用的appId
     * @param uri      配置文件的地址
     * @param callback 初始化的结果回调
     */
    public void initSdk(String appId, URI uri, QNResultCallback callback) {
        // With no callback there is nowhere to report to, so it returns without touching
        // lastStatus.
        if (callback == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }
        if (uri == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "initSdk--uri为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            return;
        }

        boolean support = BleUtils.isSupportBLE(context);
        if (!support) {
            callback.onResult((lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED).getCode(), lastStatus.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        // Stored before the file load starts. registerWiFiBleDevice passes appId to the register
        // request.
        this.appId = appId;

        try {
            // new File(URI) throws for a URI that is not an absolute hierarchical file URI. That
            // lands in the catch as ERROR_ILLEGAL_ARGUMENT.
            File file = new File(uri);
            this.initCallback = callback;
            new FileLoadTask(this).execute(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "uri异常：" + e);
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
        }

        // Reached on every path past the BLE check, including the caught bad-URI path above.
        registerStateReceivers();
    }


    /**
     * 需要先初始化SDK，并且开启阻抗加密;
     * 解析hmac，用实测的50k、500k阻抗校验后生成测量数据
     */
    public QNScaleData recalculateScaleData(QNUser user, int resistance50k, int resistance500k, String hmac, QNResultCallback callback) {
        // Only valid with resistance encryption enabled. The callback gets
        // SHOULD_ENABLE_RES_ENCRYPT and the method returns null.
        if (!SdkConfig.isResEncryptEnabled()) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "未启用阻抗加密时不能使用此方法!");
            callback.onResult(CheckStatus.SHOULD_ENABLE_RES_ENCRYPT.getCode(), CheckStatus.SHOULD_ENABLE_RES_ENCRYPT.getMsg());
            return null;
        } else {
            QNScaleStoreData storeData = new QNScaleStoreData();
            //解析hmac
            String jsonStr = YLPacker.unpack(hmac);
            // A null from unpack means the hmac could not be opened at all.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // getString, getDouble and getInt throw if a key is missing. The catch below
                    // turns that into INVALIDATE_HMAC.
                    String modelId = jsonObject.getString("model_id");
                    Double weight = jsonObject.getDouble("weight");
                    Object timeObj = jsonObject.get("measure_time");
                    int resistance50 = jsonObject.getInt("resistance_50");
                    int resistance500 = jsonObject.getInt("resistance_500");

                    // optInt gives 0 when heart_rate is absent.
                    int heartRate = jsonObject.optInt("heart_rate");

                    // An absent mac leaves an empty string, which is passed on to the device as
                    // is.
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
                    // measure_time is either a "yyyy-MM-dd HH:mm:ss" string, parsed in the default
                    // time zone, or a number of seconds. For example, 60 becomes 60000 ms.
                    if (timeObj instanceof String) {
                        //用户测量时间
                        measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) timeObj);
                    } else {
                        long timeStamp = Long.valueOf(timeObj.toString());
                        measureTime = new Date(timeStamp * 1000);
                    }

                    //校验modelId
                    if (TextUtils.isEmpty(modelId)) {
                        LogUtils.print("QNBleApi-qnsdkX-2.28.1", "设备型号为空");
                        callback.onResult(CheckStatus.INVALIDATE_HMAC.getCode(), CheckStatus.INVALIDATE_HMAC.getMsg());
                        return null;
                    }

                    //校验两个阻抗
                    BleScaleData wspData = new BleScaleData();

                    // Both calibrated values must be non-zero. The decrypted values must then each
                    // lie within 0.5 of the hmac values. For example, 500.4 against 500 passes and
                    // 500.6 fails.
                    if (wspData.calcCalibrationPublicResistance(weight, resistance50k) != 0
                            && wspData.calcCalibrationPublicResistance(weight, resistance500k) != 0) {
                        double decrypt50 = wspData.calcDecryptPublicResistance(weight, resistance50k);
                        double decrypt500 = wspData.calcDecryptPublicResistance(weight, resistance500k);
                        if (Math.abs(decrypt50 - resistance50) > 0.5 || Math.abs(decrypt500 - resistance500) > 0.5) {
                            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "阻抗不一致");
                            callback.onResult(CheckStatus.DATA_VALIDATION_FAILED.getCode(), CheckStatus.DATA_VALIDATION_FAILED.getMsg());
                            return null;
                        }
                    } else {
                        LogUtils.print("QNBleApi-qnsdkX-2.28.1", "校验失败");
                        callback.onResult(CheckStatus.DATA_VALIDATION_FAILED.getCode(), CheckStatus.DATA_VALIDATION_FAILED.getMsg());
                        return null;
                    }

                    QNBleDevice finalDevice = new QNBleDevice().withModelAndMac(modelId, mac);

                    storeData.setUser(user);
                    storeData.setWeight(weight);
                    storeData.setInnerResistance50(resistance50);
                    storeData.setInnerResistance500(resistance500);
                    storeData.setHeartRate(heartRate);
                    storeData.setCategory(category);
                    storeData.setMeasureTime(measureTime);
                    storeData.setUserScaleFlag(userFlag);
                    storeData.setDevice(finalDevice);

                    // OK is sent before generateScaleData runs.
                    callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());

                    return storeData.generateScaleData();

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.print("QNBleApi-qnsdkX-2.28.1", "解析hmac出错");
                    callback.onResult(CheckStatus.INVALIDATE_HMAC.getCode(), CheckStatus.INVALIDATE_HMAC.getMsg());
                    return null;
                }

            } else {
                LogUtils.print("QNBleApi-qnsdkX-2.28.1", "hmac 不合法，无法进行解析");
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
        if (!SdkConfig.isPhysiqueSupported()) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "当前配置不支持体质推算");
            return null;
        }

        // The false flag is passed through to toBleUser unchanged.
        BleUser bleUser = user.toBleUser(user, false);
        BleScaleData algoData = new BleScaleData();

        algoData.setWeight(weight);
        algoData.setMeasureTime(measureTime);
        // Asia uses calc type 8 and every other zone uses 1.
        boolean isAsia = zone == QNAreaType.AreaTypeAsia.getCode();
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
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "readAuthDeviceInfoList 还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // The map holds "update_time_stamp" plus one internal-model-to-model entry per configured
        // model. A repeated internal model keeps the last entry.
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
        // Type 140 is rejected with its own log message before the general dual-mode check.
        if (device.getDeviceType() == 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "connectDeviceSetWiFi--设备异常，该方法不支持用户管理秤：" + status.getMsg());
            return;
        }

        // Only type 100 devices that also support WiFi go on to registration.
        if (device.getDeviceType() != 100 || !device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "registerWiFiBleDevice--设备异常，非双模秤：" + status.getMsg());

        } else {

            // A MAC already in the list reports OK without sending a request.
            if ((pendingPackageNames.size() > 0) && pendingPackageNames.contains(device.getMac())) {
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }

            try {
                // Arguments are passed in the order appId, MAC, model id. appId is whatever the
                // last initSdk stored.
                new DeviceRegisterTask(QNBleApi.this, callback, pendingPackageNames).execute(appId, device.getMac(), device.getModeId());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.print("QNBleApi-qnsdkX-2.28.1", "registerWiFiBleDevice--注册请求异常：" + e);
                lastStatus = CheckStatus.ERROR_REGISTER_DEVICE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
        }
    }

    /**
     * 重置身高体重一体机
     */
    public void resetHeightScale(QNResultCallback callback) {
        if (callback == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }
        // Checked before the device, so an uninitialised SDK always reports ERROR_NOT_INIT_SDK.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }
        // Only type 160 devices are accepted.
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            // 设备类型异常
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        // The result arrives asynchronously. False is reported as ERROR_DEVICE_NOSUPPORT_FUNCTION.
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
        if (callback == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--还未初始化就调用了此方法");
            return;
        }
        // Only slim scales are accepted.
        if (!device.isSlimScale()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            // 设备不支持该功能
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "restoreFactorySettings--设备不支持该功能：" + status.getMsg());
            return;
        }
        // OK is reported right after reset() without waiting on any device reply.
        ScaleResetHelper.reset();
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 恢复出厂设置
     */
    public void restoreFactorySettingsCallback(QNResultCallback callback) {
        // No init or device check is made here. Any false from reset is reported as
        // ERROR_DEVICE_TYPE.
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
        if (callback == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "scanHeightScaleWifiSsid--callback==null");
            return;
        }
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            // 未初始化SDK
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "scanHeightScaleWifiSsid--还未初始化就调用了此方法");
            return;
        }
        // Type is checked before WiFi support, so a non-160 device reports ERROR_DEVICE_TYPE even
        // without WiFi.
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            // 设备类型异常
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }
        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            // 设备不支持wifi
            callback.onResult(status.getCode(), status.getMsg());
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }

        // The result arrives asynchronously. False is reported as ERROR_DEVICE_NOSUPPORT_FUNCTION.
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
        // Both a current user and a device must be set.
        if (currentUser == null || device == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }
        boolean result = false;
        // Non-VA devices and a failed switch both end in ERROR_DEVICE_TYPE.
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
        // This method has no callback, so each failed check below only writes a log line.
        boolean support = BleUtils.isSupportBLE(context);
        if (!support) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (!sdkInitialized) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--还未初始化就调用了此方法");
            return;
        }
        if (connectionChangeListener == null) {
            LogUtils.print("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--listener==null");
            return;
        }
        LogUtils.info("QNBleApi-qnsdkX-2.28.1", "setBleConnectionChangeListener--设置连接状态监听");
        // If no receiver exists yet, the listener and device are dropped.
        if (bleStateReceiver != null) {
            bleStateReceiver.setConnectionListener(connectionChangeListener);
            bleStateReceiver.setDevice(device);
        }
    }

}
