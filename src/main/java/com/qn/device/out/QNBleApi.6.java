package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.VaCustomConfig;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.model.WspCustomConfig;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.model.vaconfig.Buzzer;
import com.qingniu.scale.model.vaconfig.VaScaleConfig;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNAreaType;
import com.qn.device.constant.QNBuzzerMode;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import convert.UnitConverter;
import receiver.BleStateReceiver;
import util.AlgorithmMatcher;
import util.QNLogger;
import util.SdkConfig;

/**
 * Holds the device, user and receivers for the current connection. connectUserScaleDevice
 * validates the input, then starts the slim, VA or wsp connection service for a user scale.
 */
public class QNBleApi implements QNUnit {

    /**
     * 保存一些上下文参数的引用
     */
    private final Context context;
    private final WeakContextHandler handler;

    private DataEventReceiver dataEventReceiver;
    private ScaleEventReceiver scaleEventReceiver;
    private BleStateReceiver bleStateReceiver;
    private OtaEventReceiver otaEventReceiver;
    private QNUser currentUser;
    private QNBleDevice device;
    private WSPWiFIInfo wifiInfo;
    private BleScale bleScale;
    private BleUser bleUser;

    /**
     * These are static, so every instance shares the init flag and the last reported status, which
     * starts as not initialised.
     */
    static boolean initialized = false;
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    /**
     * 连接用户管理秤（设备类型140），校验配置后启动对应的蓝牙连接服务
     *
     * @param device QNBleDevice 要连接的设备对象
     * @param callback QNResultCallback 连接服务启动监听回调
     */
    public void connectUserScaleDevice(QNBleDevice device,
                                       QNUserScaleConfig config, QNResultCallback callback) {
        // With no callback nothing can be reported, so the call ends without touching lastStatus.
        if (callback == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--callback==null");
            return;
        }
        if (!initialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.28.1",
                    "connectWspDevice--还未初始化就调用了此方法");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (config == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // Only device type 140 is accepted. This check reports through a local status, so
        // lastStatus keeps its previous value.
        if (device.getDeviceType() != 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--设备异常，该方法只支持用户管理秤："+status.getMsg());
            return;
        }
        // Outside visitor mode, a change and a registration cannot be requested together. A
        // visitor config skips this check.
        if (!config.isVisitor() && config.isChange() && config.isRegist()) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-isChange属性和isRegist属性，只允许其中一个为true");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }
        if (dataEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        // The OTA listener is required only when an OTA config is supplied.
        QNBleOTAConfig qnBleOTAConfig = config.getOtaConfig();
        if (qnBleOTAConfig != null) {
            if (otaEventReceiver == null) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--mQNBleOTAEventReceiver==null");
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
        // With no current user, a visitor with index and key -1 and today's birthday is built. The
        // user checks further down are skipped because they require getCurUser to be non-null.
        if (qnUser == null) {
            // 未设置用户信息直接进行配网
            bleUser = new BleUser();
            bleUser.setVisitorMode(true);
            bleUser.setNeedSyncUserInfo(false);
            bleUser.setUserIndex(-1);
            bleUser.setUserKey(-1);
            bleUser.setBirthday(new Date());
            qnUser = new QNUser();
            qnUser.applyBleUser(bleUser);
            QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--未设置用户信息直接进行配网");
        } else {
            bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
        }

        // The device and user are stored and handed to the receivers before the remaining checks,
        // so a later early return leaves them already set.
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

        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // Without a stored QNConfig, unit value 0 is converted.
        int unitValue = qnConfig == null ? 0 : qnConfig.getUnit();
        int unit = UnitConverter.toScaleUnit(unitValue);
        // The shared scale config is updated with the unit before any connection service starts,
        // so the service sees the new unit.
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale bleScale = new BleScale();
        int algorithmType = AlgorithmMatcher.matchAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
        // -1 means no algorithm matches this shape and goal combination, and the connection is
        // refused.
        if (algorithmType == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--匹配算法失败:" + lastStatus.getMsg());
            return;
        }
        // Algorithm precedence, last rule wins: a matcher result of 0 or 10 becomes the device
        // default, a valid selfhood value replaces that, and a device whose default is 1 forces 1
        // over both.
        if (algorithmType == 0 || algorithmType == 10) {
            algorithmType = device.getDefaultAlgorithm();
        }
        if (qnUser.isSelfhoodValid()){
            algorithmType = qnUser.getSelfhood();
        }
        if (device.getDefaultAlgorithm() == 1){
            algorithmType = 1;
        }

        QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "传入的用户信息 " + qnUser);
        QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
        bleScale.setAlgorithm(algorithmType);
        bleScale.setMac(device.getMac());
        bleScale.setModelId(device.getModeId());
        bleScale.setSupportBow(device.supportsBow());
        // The Qardio flag is set only on an exact Bluetooth name match.
        if ("QardioBase X".equals(device.getBluetoothName())) {
            bleScale.setQardioScale(true);
        }
        bleScale.setDelayScreenOff(config.isDelayScreenOff());
        bleScale.setReadSN(config.isReadSN());
        bleScale.setSupportWSPReadSN(device.isSupportReadSN());
        if (qnBleOTAConfig != null) {
            WspOTAInfo wspOTAInfo = new WspOTAInfo();
            wspOTAInfo.setOTAData(qnBleOTAConfig.getOTAData());
            wspOTAInfo.setOTAVer(qnBleOTAConfig.getOTAVer());
            bleScale.setWspOTAInfo(wspOTAInfo);
        }
        bleScale.setSupportWSPReadDeviceInfo(device.isSupportReadDeviceInfo());
        QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--秤类型:"+device.getDeviceType());
        QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--DecoderDeviceType:" + device.getDecoderDeviceType());
        bleScale.setScaleCategory(device.getDecoderDeviceType());

        // The user algorithm is derived from the athlete type and the final algorithmType, so it
        // must follow the precedence rules above.
        bleUser.setAlgorithm(AlgorithmMatcher.convertUserScaleAlgorithm(bleUser.getAthleteType(), algorithmType));
        QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--使用算法:" + algorithmType+", 转化后的用户管理秤算法："+bleUser.getAlgorithm());
        if (device.isSupportEightElectrodes()) {
            bleScale.setSupportWSPEight(true);
            // Eight-electrode devices use algorithm 7 whatever convertUserScaleAlgorithm returned
            // above.
            bleUser.setAlgorithm(7);
        }

        // 删除用户相关配置
        if (config.getUserlist() != null) {
            List<Integer> canNoDeleteUserIndex = new ArrayList<Integer>();
            for (QNUser user : config.getUserlist()) {
                canNoDeleteUserIndex.add(user.getIndex());
                QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "传入当前已注册用户坑位" + user.getIndex());
            }
            // Slots 1 to 8 not held by a listed user are queued for deletion. For example, listed
            // indexes 2 and 5 give slots 1, 3, 4, 6, 7 and 8. An empty list deletes all eight, and
            // duplicate indexes change nothing.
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
                QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "传入当前需删除的用户坑位" + i);
            }
            WspUserDeleteConfig wspUserDeleteConfig = WspUserDeleteConfig.getInstance();
            wspUserDeleteConfig.setDeleteUser(deleteUser);
        }
        // This runs after the userlist block, so when both are given, this list is the last one
        // passed to setDeleteUser.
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
        if (config.getCurUser() != null) {
            if (config.isVisitor()) {
                // Unlike the no-user visitor built above, a configured visitor does sync user
                // info.
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else if (config.isRegist()) {
                // Registration clears the index to -1, and the secret must be in 1 to 9999
                // inclusive.
                bleUser.setUserIndex(-1);
                if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                    QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--传入的用户secret错误："+config.getCurUser().getSecret());
                    CheckStatus status = CheckStatus.ERROR_USER_SECRET;
                    callback.onResult(status.getCode(), status.getMsg());
                    return;
                }
            } else if (!bleUser.isVisitorMode()) {
                // An existing non-visitor user must hold one of the slots 1 to 8 used by the
                // deletion logic above.
                if (config.getCurUser().getIndex() < 1 ||
                        config.getCurUser().getIndex() > 8) {
                    QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--QNWspConfig中传入的用户index错误："+config.getCurUser().getIndex());
                    CheckStatus status = CheckStatus.ERROR_USER_INDEX;
                    callback.onResult(status.getCode(), status.getMsg());
                    return;
                }
                // User info is pushed to the scale only when a change is requested. A plain
                // reconnect leaves needSyncUserInfo as toBleUser set it.
                if (config.isChange()) {
                    bleUser.setNeedSyncUserInfo(true);
                }
            }
        }

        if (config.getWifiConfig() == null) {
            bleScale.setWspWiFIInfo(null);
            QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-配网信息为空");
        } else {
            if (TextUtils.isEmpty(config.getWifiConfig().getSsid())) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-wifi 配置名称为null");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-dataUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getOtaUrl())) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-otaUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            if (TextUtils.isEmpty(config.getEncryption())) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-encryption 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // The encryption key must be exactly 16 characters. The WiFi password is never
            // checked, so it may be empty.
            if (config.getEncryption().length() != 16) {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-encryption密钥长度错误，长度应该为16");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // The WiFi info is built only after every check passes, so a rejected config never
            // reaches the wifiInfo field.
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(config.getEncryption());
            wifiInfo.setFotaUrl(config.getOtaUrl());
            wifiInfo.setServerUrl(config.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(config.getWifiConfig().getPwd());
            wifiInfo.setWifiName(config.getWifiConfig().getSsid());
            // 只记录WiFi名称，不记录密码和密钥
            QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-设置的WiFi信息为：" + config.getWifiConfig().getSsid());
            bleScale.setWspWiFIInfo(wifiInfo);
        }
        bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
        // 解析体脂秤是否支持蜂鸣器
        if(device.isSupportBuzzer()) {
            QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice-秤端支持蜂鸣器 " + config.getBuzzerMode());
            // DEFAULT attaches no VaScaleConfig. Any mode other than CLOSE or OPEN is sent as
            // NO_SET.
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

        // Every area code other than Asia selects fat grade 2.
        if(config.getQnAreaType() != QNAreaType.AreaTypeAsia.getCode()) {
            bleUser.setFatGrade(2);
        }else {
            bleUser.setFatGrade(1);
        }

        if (device.isSlimScale()) {
            connectSlimScale(context,device,bleUser,unit, config.getSlimDeviceConfig());
        } else if (device.isVaScale()){
            //配置自定义配置项属性
            VaCustomConfig vaCustomConfig = new VaCustomConfig();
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

              // Only the VA branch keeps bleScale and bleUser in this object's fields.
              ScaleVAManagerService.getInstance(context).startConnect(context, bleScale, bleUser);
              this.bleScale = bleScale;
              this.bleUser = bleUser;
              QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启va蓝牙体脂秤连接服务");
        }else {
            //配置自定义配置项属性
            WspCustomConfig wspCustomConfig = new WspCustomConfig();
            wspCustomConfig.setCloseMeasureFat(config.isCloseMeasureFat());
            wspCustomConfig.setEffectDurable(config.isLongTimeValid());
            bleUser.setWspCustomConfig(wspCustomConfig);

            // 启动wsp连接
            if (device.isOldWspScale()){
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.supportsVisitorResistanceAdjust());
                bleScale.setSupportOverwriteResistance(device.isSupportOverwriteResistance());
                ScaleWspBleService.start(context, bleScale, bleUser);
                QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启wsp蓝牙体脂秤连接服务");
            }else if (device.isNewWspScale()){
                bleScale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
                bleScale.setSupportVisitorResistanceAdjust(device.supportsVisitorResistanceAdjust());
                bleScale.setSupportOverwriteResistance(device.isSupportOverwriteResistance());
                ScaleNewWspService.start(context, bleScale, bleUser);
                QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--开启新版wsp蓝牙体脂秤连接服务");
            }else {
                QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--连接不支持的设备!");
                return;
            }
        }

        // This is reached after the slim, VA, old wsp or new wsp branch. The unsupported-device
        // branch returns before it.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectUserScaleDevice--蓝牙连接服务开启成功,开始连接");
    }

}
