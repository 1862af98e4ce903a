package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.scanner.BleScanManager;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleUser;
import com.qn.device.bean.FileData;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import internal.ApiAsyncTask;
import internal.FileDataParser;
import internal.SdkConfig;
import internal.SdkLog;

public class QNBleApi implements QNUnit {

    private final Context context;

    private BleScale bleScale;
    private BleUser bleUser;

    /**
     * Static, so initialization state and the last status are shared by all instances in the
     * process. lastStatus starts as not-initialized.
     */
    static boolean sdkInitialized;
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    private String appId;
    private QNResultCallback resultCallback;
    private QNBleDevice device;


    /**
     * 断开设备
     */
    public void disconnectDevice(QNBleDevice qnBleDevice, final QNResultCallback resultCallback) {
        // With no callback nothing is reported and lastStatus is left unchanged.
        if (resultCallback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--callback==null");
            return;
        }

        if (!sdkInitialized) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--未初始化就调用了此方法");
            // Records the failure in the shared lastStatus before reporting it.
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg()
            );
            return;
        }

        if (qnBleDevice == null) {

            resultCallback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--设置断开的设备为Null");
            return;
        }

        disconnectDevice2(qnBleDevice.getMac(), resultCallback);
    }

    /**
     * 断开设备
     */
    public void disconnectDevice(final String mac, final QNResultCallback resultCallback) {
        if (resultCallback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--callback==null");
            return;
        }

        if (!sdkInitialized) {
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "disconnectDevice--还未初始化就调用了此方法");
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            resultCallback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "设置断开的设备mac为Null");
            return;
        }

        disconnectDevice2(mac, resultCallback);
    }

    /**
     * 断开身高尺设备
     */
    public void disconnectRulerDevice(QNBleRulerDevice deviceVo, final QNResultCallback resultCallback) {
        disconnectDevice(deviceVo.getMac(), resultCallback);
    }

    /**
     * Builds scale data only if every field matches the packed hmac. Every mismatch or parse
     * failure returns null, not an exception.
     */
    public QNScaleData generateScaleData(QNUser user, String modelId, double weight, int res50, int res500, int heartRate, String hmac, Date date) {
        // Raw resistance inputs are refused while resistance encryption is on, and null is
        // returned.
        if (SdkConfig.isResistanceEncrypted()) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "启用阻抗加密时不能使用此方法!");
            return null;
        }
        QNScaleStoreData storeData = new QNScaleStoreData();
        String s = YLPacker.unpack(hmac);
        if (s == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "hmac 不合法，无法进行解析");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            String model_id = jsonObject.getString("model_id");
            Double hWeight = jsonObject.getDouble("weight");
            Object hMeaureTime = jsonObject.get("measure_time");
            int hResistance50 = jsonObject.getInt("resistance_50");
            int hResistance500 = jsonObject.getInt("resistance_500");
            // optInt yields 0 when heart_rate is absent, so the caller must then pass heartRate 0.
            int hHeartRate = jsonObject.optInt("heart_rate");
            // Absent optional fields fall back to an empty mac, category 0 and flag 0.
            String mac = jsonObject.has("mac") ? jsonObject.getString("mac") : "";
            int category = jsonObject.has("category") ? jsonObject.getInt("category") : 0;
            int user_scale_flag = jsonObject.has("user_scale_flag") ? QNUtils.getIntMaybeBoolean(jsonObject, "user_scale_flag") : 0;

            // Allows up to 0.5 of drift between the caller's weight and the packed weight. A
            // difference of 0.6 is rejected.
            if (Math.abs(hWeight - weight) > 0.5) {
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                return null;
            }

            String measureTime;
            // The format follows the JSON type of measure_time. A string is compared against the
            // date in the device's default time zone. Any other type is compared against whole
            // epoch seconds, so 12345678 ms becomes "12345".
            if (hMeaureTime instanceof String) {
                measureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            } else {
                measureTime = String.valueOf(date.getTime() / 1000);
            }
            // The comparison is on text, so the stored value must print exactly like measureTime,
            // apart from letter case.
            if (!String.valueOf(hMeaureTime).equalsIgnoreCase(measureTime)) {
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "上传时间不一致,measureTime=" + measureTime + ",hMeaureTime=" + hMeaureTime);
                return null;
            }
            if (TextUtils.isEmpty(model_id) || !model_id.equals(modelId)) {
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "服务器返回设备型号为空或者与modelId不一致,hModel_id=" + model_id + "modeId： " + modelId);
                return null;
            }

            if (hHeartRate != heartRate) {
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "心率不一致,heartRate=" + heartRate + ",hHeartRate=" + hHeartRate);
                return null;
            }
            // Both sides are ints, so any difference of 1 or more fails this check.
            if (Math.abs(res50 - hResistance50) > 0.5 || Math.abs(res500 - hResistance500) > 0.5) {
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "阻抗不一致,resistance=" + res50 + ",hResistance_50=" + hResistance50);
                SdkLog.log("QNBleApi-qnsdkX-2.28.1", "阻抗不一致,secResistance=" + res500 + ",hResistance_500=" + hResistance500);
                return null;
            }


            QNBleDevice scaleDevice = new QNBleDevice().setModelIdAndMac(modelId, mac);

            storeData.setUser(user);
            storeData.setWeight(weight);
            // Combines the two raw readings into the stored 50 kHz value. String.valueOf keeps
            // BigDecimal from picking up binary double noise, and HALF_UP rounds .5 away from
            // zero. For example, res50=301 and res500=400 give 1200-451.5=748.5, which becomes
            // 749.
            storeData.setInnerResistance50(new BigDecimal(String.valueOf(res500 * 3 - res50 * 1.5)).setScale
                    (0, RoundingMode.HALF_UP).intValue());
            // Second derived value from the same two readings. With res50=301 and res500=400 it is
            // 451.5-400=51.5, which rounds to 52.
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
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "generateScaleData 加密字符串解析错误:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取SDK配置
     */
    public QNConfig getConfig() {
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // Never returns null; a default config is handed out when none is stored.
        return qnConfig == null ? new QNConfig() : qnConfig;
    }

    /**
     * Returns the enum ordinal, so reordering QNBLEState changes the values callers receive. Any
     * exception while reading the adapter yields Unknown.
     */
    public int getCurSystemBleState() {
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

        if (callback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }

        if (!sdkInitialized) {
            callback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        if (!device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备不支持wifi功能：" + status.getMsg());
            return;
        }

        // The result arrives later through the service. Any failure is reported as the
        // unsupported-function status.
        HeightScaleBleService.getHeightScaleWifiConfig(context, isSucc -> {
            CheckStatus status = isSucc ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    /**
     * 获取身高体重一体机的基础配置
     */
    public void getHeightScaleConfig(QNResultCallback callback) {
        if (callback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--callback==null");
            return;
        }

        if (!sdkInitialized) {
            callback.onResult((lastStatus = CheckStatus.ERROR_NOT_INIT_SDK).getCode(), lastStatus.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--还未初始化就调用了此方法");
            return;
        }

        // 160: 身高体重一体机
        if (device.getDeviceType() != 160) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "startPairHeightScaleWifi--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        // The result arrives asynchronously; a failure maps to the unsupported-function status.
        HeightScaleBleService.getHeightScaleConfig(context, isSucc -> {
            CheckStatus status = isSucc ? CheckStatus.OK : CheckStatus.ERROR_DEVICE_NOSUPPORT_FUNCTION;
            callback.onResult(status.getCode(), status.getMsg());
        });
    }

    public BleScale getOtaBackUpBleScale() {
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

        if (callback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }

        if (appIdStr == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }

        if (filePath == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--firstDataFile为null");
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
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appIdStr;
        // The appId is published to the scan manager before the file is read, so it stays set even
        // if reading fails.
        BleScanManager.NOW_APP_ID = appIdStr;
        try {
            // Must be set before execute, because the background step reads it and skips the work
            // when it is null.
            resultCallback = callback;
            new InitFileTask(this).execute(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "读取文件数据异常：" + e);
            callback.onResult((lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT).getCode(), lastStatus.getMsg());
        }

        // Runs whether or not starting the file task threw.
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
        if (callback == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--callback为null");
            return;
        }

        if (appIdStr == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--appId为null");
            callback.onResult((lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID).getCode(), lastStatus.getMsg());
            return;
        }

        if (TextUtils.isEmpty(data)) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--fileContent为null");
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
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appIdStr;
        this.resultCallback = callback;

        // Strips newline characters and outer whitespace before unpacking, so wrapped multi-line
        // input decodes the same.
        String fileData = YLPacker.unpack(data.replaceAll("\\n", "").trim());
        SdkLog.log("QNBleApi-qnsdkX-2.28.1", "decodeFileData：" + fileData);
        FileData fileDataBean = FileDataParser.parse(fileData);

        if (fileDataBean == null) {
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "decodeFileData--解析出来的数据异常：" + fileData);
            callback.onResult(
                    (lastStatus = CheckStatus.ERROR_INIT_FILE).getCode(),
                    lastStatus.getMsg()
            );
            return;
        }

        // The appId match ignores letter case.
        if (this.appId.equalsIgnoreCase(fileDataBean.getAppId()) == false) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "decodeFileData--APPID异常：" + fileDataBean.getAppId());
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // An empty package list applies no package restriction. Otherwise the app's package name
        // must appear as a substring of that list.
        if (!TextUtils.isEmpty(fileDataBean.getPackageNameArray()) && fileDataBean.getPackageNameArray().contains(context.getPackageName()) == false) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            SdkLog.log("QNBleApi-qnsdkX-2.28.1", "decodeFileData--包名异常：");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg()
            );
            return;
        }

        //保存文件数据
        SdkConfig.setFileData(fileDataBean);


        // The final result for this path is delivered by checkPackageName with the same callback.
        checkPackageName(callback);
        registerStateReceivers();
    }

    /**
     * Static, so the task holds no implicit outer reference; the instance is passed in explicitly.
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
            // Work is skipped when the path is empty or the callback has already been cleared.
            if (!TextUtils.isEmpty(file) && qnBle.resultCallback != null) {
                qnBle.initSdkFromFile(params[0], false, qnBle.resultCallback);
            } else {
                SdkLog.log("QNAsyncTask", "doInBackground中数据异常:" + file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi qnBle, Void result) {
            // Clears the callback after each run, so a later task started without a new init logs
            // instead of reusing it.
            qnBle.resultCallback = null;
        }
    }

}
