package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.config.WspUserDeleteConfig;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.model.WSPWiFIInfo;
import com.qingniu.scale.model.WspOTAInfo;
import com.qingniu.scale.wsp.ble.ScaleNewWspService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.scale.wsp.model.send.VisitUser;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import receiver.BleStateReceiver;
import slim.ScaleResetHelper;
import units.UnitConverter;
import utils.AlgorithmMatcher;
import utils.CoordinateUtil;
import utils.SdkConfig;
import utils.SdkLogger;
import utils.WeightConverter;

/**
 * Entry point for connecting WSP dual-mode scales, converting weights and deleting users stored on
 * a scale.
 */
public class QNBleApi implements QNUnit {

    private final Context context;
    private final WeakContextHandler handler;
    private QNBleDevice device;
    private QNUser currentUser;//当前设置给设备的用户
    static boolean sdkInited;
    /**
     * Most rejections below update this shared status. The device type, secret, index, WiFi and
     * mutual-exclusion failures report through a local status and leave it unchanged.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;
    private OtaListenerHolder otaEventReceiver;
    private BleStateReceiver bleStateReceiver;
    private WSPWiFIInfo wifiInfo;

    /**
     * 连接wsp双模秤
     *
     * @param device QNBleDevice
     * @param config 配置项
     * @param callback 回调
     */
    public void connectWspDevice(QNBleDevice device, QNWspConfig config, QNResultCallback callback) {
        // With no callback there is nowhere to report a result, so the call only logs.
        if (callback == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--callback==null");
            return;
        }
        if (!sdkInited) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--还未初始化就调用了此方法");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (config == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // Only device type 140 is accepted here. The service used is chosen later from
        // isOldWspScale or isNewWspScale.
        if (device.getDeviceType() != 140) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--设备异常，该方法只支持wsp双模秤：" + status.getMsg());
            return;
        }

        // Visitor mode exempts the config from this rule. Otherwise change and register may not
        // both be true.
        if (!config.isVisitor() && config.isChange() && config.isRegist()) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-isChange属性和isRegist属性，只允许其中一个为true");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        }

        if (dataEventReceiver == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (scaleEventReceiver == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        QNBleOTAConfig qnBleOTAConfig = config.getOtaConfig();
        // An OTA config is only accepted when an OTA listener is registered.
        if (qnBleOTAConfig != null && otaEventReceiver == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--mQNBleOTAEventReceiver==null");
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
            // Without a user, a placeholder is built with index -1, key -1 and birthday now. A
            // QNUser is rebuilt from it, so the later user reads never see null.
            bleUser = new BleUser();
            bleUser.setVisitorMode(false);
            bleUser.setNeedSyncUserInfo(false);
            bleUser.setUserIndex(-1);
            bleUser.setUserKey(-1);
            bleUser.setBirthday(new Date());
            user = new QNUser();
            user.initFromBleUser(bleUser);
            SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--未设置用户信息直接进行配网");
        } else {
            bleUser = user.toBleUser(user, device.isUserScale());
        }

        bleUser.setCloseMeasureBodyFat(!user.isMeasureFat());
        bleUser.setHideIndicator(!user.isIndicateDis());
        bleUser.setHideWeight(config.isHideWeight());
        bleUser.setCloseHeartRate(config.isCloseHeartRate());
        bleUser.setBleTransfer(config.isBleTransfer());

        if (device.isSupportBow()) {
            //bow秤
            String longitude = config.getLongitude();
            String latitude = config.getLatitude();
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                // Valid coordinates are written back into the config in formatted form. Later the
                // scale reads them from the config.
                if (CoordinateUtil.isValid(longitude) && CoordinateUtil.isValid(latitude)) {
                    config.setLongitude(CoordinateUtil.format(longitude));
                    config.setLatitude(CoordinateUtil.format(latitude));
                } else {
                    SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--bow秤QNWspConfig设置的经纬度格式不匹配");
                    lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            } else {
                SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--bow秤QNWspConfig没有同时设置经纬度");
            }
        }
        // Device and user are stored, and handed to the receivers, before the algorithm, secret,
        // index and WiFi checks. Those checks can still reject the call after this point.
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
        // With no QNConfig the unit is taken as 0 before it is converted to the scale's unit code.
        int unit = UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        scaleConfig.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

        BleScale scale = new BleScale();

        int selfhood;
        int algorithm = AlgorithmMatcher.matchAlgorithm(user.getUserShape(), user.getUserGoal());
        if (algorithm == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--匹配算法失败:" + lastStatus.getMsg());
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

        // A device whose default algorithm is 1 always gets algorithm 1, overriding both the
        // matched algorithm and a valid user selfhood. The precedence is: matched algorithm (0 or
        // 10 falls back to the device default), then user selfhood, then this rule.
        if (device.getDefaultAlgorithm() == 1) {
            selfhood = 1;
        }
        SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "selfhood:" + user.getSelfhood() + " fmf: " + SdkConfig.fmf);

        scale.setAlgorithm(selfhood);
        scale.setMac(device.getMac());
        scale.setModelId(device.getModeId());
        scale.setSupportBow(device.isSupportBow());

        // This needs an exact, case-sensitive match on the Bluetooth name.
        if ("QardioBase X".equals(device.getBluetoothName())) {
            scale.setQardioScale(true);
        }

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

        SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--秤类型:" + device.getDeviceType());
        SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--DecoderDeviceType:" + device.getDecoderDeviceType());
        scale.setScaleCategory(device.getDecoderDeviceType());
        bleUser.setAlgorithm(AlgorithmMatcher.toWspAlgorithm(bleUser.getAthleteType(), selfhood));
        SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--使用算法:" + selfhood + ", 转化后的wsp算法：" + bleUser.getAlgorithm());

        // Eight-electrode scales get WSP algorithm 7 in place of the value converted just above.
        // The scale itself still carries selfhood.
        if (device.isSupportEightElectrodes()) {
            scale.setSupportWSPEight(true);
            bleUser.setAlgorithm(7);
        }

        // The delete list is only replaced when it is non-empty, and getDeleteUsers() must not
        // return null.
        if (!config.getDeleteUsers().isEmpty()) {
            List<VisitUser> deleteList = new ArrayList<>();
            for (Integer index : config.getDeleteUsers()) {
                VisitUser deleteUser = new VisitUser();
                deleteUser.setUserIndex(index);
                deleteList.add(deleteUser);
            }
            WspUserDeleteConfig.getInstance().setDeleteUser(deleteList);
        }

        // This tests config.getCurUser(), not the local user. When no user was given, the
        // placeholder skips the visitor, register and index checks entirely.
        if (config.getCurUser() != null) {
            if (config.isVisitor()) {
                //游客模式
                bleUser.setVisitorMode(true);
                bleUser.setNeedSyncUserInfo(true);
            } else {
                if (config.isRegist()) {
                    //注册模式
                    bleUser.setUserIndex(-1);
                    // The secret must be within 1..9999 inclusive. For example, 0 and 10000 are
                    // rejected.
                    if (config.getCurUser().getSecret() < 1 || config.getCurUser().getSecret() > 9999) {
                        SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--传入的用户secret错误：" + config.getCurUser().getSecret());
                        CheckStatus status = CheckStatus.ERROR_WSP_USER_SECRET;
                        callback.onResult(status.getCode(), status.getMsg());
                        return;
                    }
                } else {
                    //老用户传入的关于配网的一些用户信息
                    if (!bleUser.isVisitorMode()) {
                        //非游客模式
                        if (config.getCurUser().getIndex() < 1 || config.getCurUser().getIndex() > 8) {
                            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--QNWspConfig中传入的用户index错误：" + config.getCurUser().getIndex());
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

        if (config.getWifiConfig() != null) {
            if (TextUtils.isEmpty(config.getWifiConfig().getSsid())) {
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-wifi 配置名称为null");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl()) && TextUtils.isEmpty(config.getDataUrl())) {
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-dataUrl和ServeUrl 均为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // An empty serveUrl falls back to dataUrl. The check above guarantees at least one of
            // them is set.
            if (TextUtils.isEmpty(config.getWifiConfig().getServeUrl()) && !TextUtils.isEmpty(config.getDataUrl())) {
                SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-将dataUrl赋值给ServeUrl");
                config.getWifiConfig().setServeUrl(config.getDataUrl());
            }

            if (TextUtils.isEmpty(config.getOtaUrl())) {
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-otaUrl 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            if (TextUtils.isEmpty(config.getEncryption())) {
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-encryption 为空");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // The encryption key must be exactly 16 characters.
            if (config.getEncryption().length() != 16) {
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-encryption密钥长度错误，长度应该为16");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }

            // The WiFi info is kept in a field as well as being passed to the scale.
            wifiInfo = new WSPWiFIInfo();
            wifiInfo.setEncryptionKey(config.getEncryption());
            wifiInfo.setFotaUrl(config.getOtaUrl());
            wifiInfo.setServerUrl(config.getWifiConfig().getServeUrl());
            wifiInfo.setWifiPassword(config.getWifiConfig().getPwd());
            wifiInfo.setWifiName(config.getWifiConfig().getSsid());
            //只记录WiFi名称，不记录密码和密钥
            SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-设置的WiFi信息为：" + config.getWifiConfig().getSsid());
            scale.setWspWiFIInfo(wifiInfo);
        } else {
            scale.setWspWiFIInfo(null);
            SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectWspDevice-配网信息为空");
        }

        if (device.isOldWspScale()) {
            scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
            scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
            ScaleWspBleService.start(context, scale, bleUser);
            SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--开启wsp蓝牙体脂秤连接服务");
        } else if (device.isNewWspScale()){
            scale.setSupportIdentifyWeight(device.isSupportUpdateIdentifyWeight());
            scale.setSupportVisitorResistanceAdjust(device.isSupportVisitorResistanceAdjust());
            ScaleNewWspService.start(context, scale, bleUser);
            SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--开启新版wsp蓝牙体脂秤连接服务");
        } else {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--连接不支持的设备!");
            return;
        }
        // OK means the connection service was started, not that the scale is connected.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "connectWspDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * 单位转换
     *
     * @param value 重量
     * @param unit  目标单位
     * @return 目标单位的数值
     */
    public double convertWeight(double value, int unit) {
        // The target unit is converted to the scale's unit code before converting the weight.
        return WeightConverter.convert(value, UnitConverter.toScaleUnit(unit));
    }

    @Deprecated
    public String convertWeightWithTargetUnit(double value, int unit) {
        return WeightConverter.convertToText(value, UnitConverter.toScaleUnit(unit));
    }

    /**
     * 删除秤上的用户
     *
     * @param indexes 删除的用户index
     * @param callback 回调
     */
    public void deleteScaleUsers(List<Integer> indexes, QNResultCallback callback) {
        boolean success = false;
        if (device != null) {
            if (device.isSlimScale()) {
                success = ScaleResetHelper.deleteUsers(indexes, callback);
            } else {
                // The decoder types map to services: 128, 129, 134 and 143 use the VA manager, 131
                // the older WSP service, and 132 the newer one.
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
        // Any false result is reported as ERROR_DEVICE_TYPE. That covers no device, an unlisted
        // decoder type, and a delete that the service declined.
        if (success) {
            status = CheckStatus.OK;
        } else {
            status = CheckStatus.ERROR_DEVICE_TYPE;
        }
        callback.onResult(status.getCode(), status.getMsg());
    }
}
