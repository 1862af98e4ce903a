package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.measure.broadcast.ScaleBroadcastService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNResultCallback;
import java.util.Calendar;

import converter.UnitConverter;
import receiver.BleStateReceiver;
import sdkcore.AlgorithmMatcher;
import sdkcore.Logger;
import sdkcore.SdkConfig;

/**
 * S D K核心api调用类
 */
public class QNBleApi implements QNUnit {

    /**
     * Static, so one initialization flag gates every instance; connectDevice refuses to run until
     * it is true.
     */
    static boolean sdkInitialized;

    /**
     * Static and shared across instances. It holds the status of the most recent check, and each
     * exit that reports through the callback overwrites it.
     */
    static CheckStatus mStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;

    private QNUser qnUser;
    private QNBleDevice device;

    private BleStateReceiver bleStateReceiver;

    private BleScale bleScale;
    private BleUser bleUser;

    private final Context context;

    private final WeakContextHandler handler;

    /**
     * 连接设备
     *
     * @param device   需要连接的设备
     * @param qnUser   被测量用户
     * @param callback 回调
     */
    public void connectDevice(QNBleDevice device, QNUser qnUser, QNResultCallback callback) {
        // With no callback there is nowhere to report, so this returns without touching mStatus.
        if (callback == null) {
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            mStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice\u8fd8\u672a\u521d\u59cb\u5316\u5c31\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--" + mStatus.getMsg());
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--device==null");
            mStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            return;
        }

        // A missing user is replaced by a fixed default: height 170, male, born 30 years before
        // the current date, no shape or goal.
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
            mStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--mScaleEventReceiver==null");
            mStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            return;
        }

        if (!checkBle(callback)) {
            return;
        }

        // A null result here is reported as a gender error.
        BleUser bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
        if (bleUser == null) {
            Logger.e("QNUser", "connectDevice--qnUser\u4e2d\u7684\u6027\u522b\u8bbe\u7f6e\u5f02\u5e38");
            mStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            return;
        }
        // From here on the device and user stay stored on this object and the receivers, even if a
        // later check returns early.
        this.device = device;
        this.qnUser = qnUser;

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

        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        // With no config, unit code 0 is passed to the converter.
        int code = config == null ? 0 : config.getUnit();
        int unit = UnitConverter.toScaleUnit(code);
        BleScaleConfig bleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleConfig.setScaleUnit(unit);
        if (config != null) {
            // Height unit 0 maps to 1 and 1 maps to 2. Other values, or a null config, leave the
            // stored height unit as it was.
            if (config.getHeightUnit() == 0) {
                bleConfig.setHeightUnit(1);
            } else if (1 == config.getHeightUnit()) {
                bleConfig.setHeightUnit(2);
            }
        }
        // The shared scale config is written back before any connection service is started below.
        ScaleConfigManager.getInstance().setScaleConfig(bleConfig);

        BleScale bleScale = new BleScale();
        int algorithm = AlgorithmMatcher.matchShapeGoal(qnUser.getUserShape(),
                qnUser.getUserGoal());
        // -1 is the failure value from the shape/goal match. It returns before any service starts.
        if(algorithm ==-1){
            mStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(mStatus.getCode(), mStatus.getMsg());
            Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5339\u914d\u7b97\u6cd5\u5931\u8d25:" + mStatus.getMsg());
            return;
        }

        // Precedence, from lowest to highest: the shape/goal match, with 0 or 10 replaced by the
        // device default; then a valid selfhood value; then a device default of 1, which overrides
        // both.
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

        // Type 120 without one-to-one gives 120, or 121 for extended broadcast. One-to-one gives
        // 124 for any type. Everything else gives 130 with WiFi and 100 without. The 140, 160 and
        // final branches below overwrite this with the decoder type.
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

        if (device.getDeviceType() == 120 || device.getOneToOne()) {

            QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
            boolean isNotCheckGPS = false;
            if (qnConfig != null) {
                isNotCheckGPS = qnConfig.isNotCheckGPS();
                // The enhanced broadcast is sent before the duration is cleared, so it gets the
                // config as the caller left it. Afterwards the shared config keeps a duration of
                // 0.
                if (qnConfig.isEnhanceBleBroadcast()) {
                    sendEnhancedBroadcast(qnConfig);
                }
                qnConfig.setDuration(0);
            }
            // In Android 12 mode the GPS check is skipped whatever the config says.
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
                // connectDeviceSetWiFi stores this config on the receiver just before calling
                // here. Without a stored config no WiFi info is attached.
                QNWiFiConfig wiFiConfig = receiver.getWiFiConfig();
                if (wiFiConfig != null) {
                    QNUserScaleConfig qnUserScaleConfig = new QNUserScaleConfig();
                    WSPWiFIInfo wspWiFIInfo = new WSPWiFIInfo();
                    wspWiFIInfo.setWifiName(wiFiConfig.getSsid());
                    wspWiFIInfo.setWifiPassword(wiFiConfig.getPwd());
                    wspWiFIInfo.setServerUrl(wiFiConfig.getServeUrl());
                    wspWiFIInfo.setFotaUrl(qnUserScaleConfig.getOtaUrl());
                    wspWiFIInfo.setEncryptionKey(qnUserScaleConfig.getEncryption());
                    bleScale.setWspWiFIInfo(wspWiFIInfo);
                }
            }
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            bleScale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());
            // The athlete-adjusted algorithm applies only to the user. An eight-electrode device
            // then forces 7.
            bleUser.setAlgorithm(AlgorithmMatcher.matchAthlete(bleUser.getAthleteType(), algorithm));
            bleUser.setNeedSyncUserInfo(true);
            bleUser.setVisitorMode(true);
            bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
            if (device.isSupportEightElectrodes()) {
                bleScale.setSupportWSPEight(true);
                bleUser.setAlgorithm(7);
            }
            if (device.isVaScale()) {
                bleScale.setSupportVisitorResistanceAdjust(true);
                bleUser.setChangeScaleBodyAge(qnUser.isAdjustBodyAge());
                bleScale.setSupportChangeScaleBodyAge(device.isSupportAdjustBodyAge());
                bleScale.setVaSupportBabyMeasure(device.isSupportBabyCarryingModel());
                bleScale.setVaSupportBuzzer(device.isSupportBuzzer());
                ScaleVAManagerService.getInstance(context).startConnect(context, bleScale, bleUser);
                // Only the VA path keeps the built scale and user in the fields.
                this.bleScale = bleScale;
                this.bleUser = bleUser;
                Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542fva\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
            } else if(device.isOldWspScale()){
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
                // Returns without invoking the callback and without changing mStatus.
                return;
            }
        } else if (device.isLegacyScale()) {
            // This branch starts no service, yet still falls through to report OK.
            try {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u84dd\u7259\u4e50\u798f\u79e4\u8fde\u63a5\u670d\u52a1,\u4f46\u662f\u8be5\u7248\u672c\u5df2\u7ecf\u5c4f\u853d\u6b64\u529f\u80fd");
            } catch (Exception e) {
                Logger.e("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u4e50\u798f\u79e4\u8fde\u63a5\u670d\u52a1\u4e0d\u5b58\u5728");
            }
        } else if (device.getDeviceType() == 160) {
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            HeightScaleBleService.start(context, bleScale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u8eab\u9ad8\u4e00\u4f53\u673a\u8fde\u63a5\u670d\u52a1");
        } else {
            bleScale.setScaleCategory(device.getDecoderDeviceType());
            // Decoder type 127 forces algorithm 7 on both scale and user, replacing the value
            // chosen above.
            if (device.getDecoderDeviceType() == 127) {
                bleScale.setAlgorithm(7);
                bleUser.setAlgorithm(7);
            }
            ScaleBleService.start(context, bleScale, bleUser);
            Logger.i("QNBleApi-qnsdkX-2.28.1", "connectDevice--\u5f00\u542f\u84dd\u7259\u4f53\u8102\u79e4\u8fde\u63a5\u670d\u52a1");
        }
        // Reached by every branch except the unsupported WSP one.
        mStatus = CheckStatus.OK;
        callback.onResult(mStatus.getCode(), mStatus.getMsg());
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
        // The WSP server check runs before the WiFi support check, so a type 140 device can fail
        // with a WiFi parameter error first.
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
        // The WiFi config must be stored before connectDevice, because the type 140 branch reads
        // it from the receiver. It stays stored even if connectDevice then fails.
        bleStateReceiver.setWiFiConfig(wiFiInfo);
        connectDevice(device, qnUser, callback);
    }
}
