package com.qn.device.out;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import com.qingniu.qnble.scanner.BleScanManager;
import com.qingniu.qnble.scanner.ScanRecord;
import com.qingniu.qnble.scanner.ScanResult;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.scale.utils.ScaleBleUtils;
import com.qn.device.bean.FileData;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNBleProtocolDelegate;
import com.qn.device.listener.QNResultCallback;
import com.yl.pack.YLPacker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sdkcore.AlgorithmMatcher;
import sdkcore.FileDataParser;
import sdkcore.ScanResultChecker;
import sdkcore.SdkConfig;
import sdkcore.SdkLogger;

public class QNBleApi implements QNUnit {

    // sdk是否初始化的标记
    static boolean sdkInitialized;
    private final Context context;
    private final WeakContextHandler handler;
    private final List<String> packageNames = new ArrayList<>();
    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;
    private String appId;
    /**
     * Static and shared by all instances, so it holds whichever call set it last. It starts as
     * not-initialized until a check succeeds.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    private QNUser user;
    private QNBleDevice device;

    private void decodeFileData(String fileMsg, boolean isCache, QNResultCallback resultCallback) {
        String unpackFileMsg = YLPacker.unpack(fileMsg);
        FileData fileData = FileDataParser.parse(unpackFileMsg);
        if (fileData == null) {
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "decodeFileData--解析出来的数据异常：" + unpackFileMsg);
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        SdkLogger.info("QNBleApi-qnsdkX-2.28.1", "decodeFileData--fileData：" + fileData);
        // Only a file that did not come from the cache and has server type 0 triggers a network
        // fetch, and that fetch runs only after every check below passes.
        boolean netCheck = fileData.getServerType() == 0 && !isCache;
        // A cached file older than the last saved config, or for a different app id than the saved
        // one, is set aside. Nothing is saved and no status is set; the package check runs against
        // the config already stored.
        if (isCache &&
                (SdkConfig.lastUpdateTimeStamp > fileData.getUpdateTimeStamp() ||
                !SdkConfig.appId.equals(fileData.getAppId()))) {
            checkPackageName(resultCallback);
            return;
        }

        // This comparison ignores case, while the cache test above uses equals and is
        // case-sensitive.
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // An empty package list puts no limit on the running package; only a non-empty list can
        // reject it.
        if (!TextUtils.isEmpty(fileData.getPackageNameArray()) && !fileData.getPackageNameArray().contains(context.getPackageName())) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        //校验合法的情况下，存储配置信息
        SdkConfig.save(fileData);

        // The list is rebuilt on every accepted file. For example, "a.b,c.d" gives ["a.b", "c.d"],
        // and parts are not trimmed.
        packageNames.clear();
        if (!android.text.TextUtils.isEmpty(fileData.getPackageNameArray())) {
            packageNames.addAll(Arrays.asList(fileData.getPackageNameArray().split(",")));
        }
        // In both branches checkPackageName runs first with the config just saved; the network
        // fetch only follows it.
        if (netCheck) {
            SdkLogger.print("decodeFileData--联网检查配置文件合法性");
            checkPackageName(resultCallback);
            fetchDataFileFromNet(appId);
        } else {
            checkPackageName(resultCallback);
            SdkLogger.print("decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * Checks run in a fixed order. The first failure sets lastStatus, reports through the callback
     * and returns false. Location being switched off is only logged and never fails the check.
     */
    private boolean checkBle(QNResultCallback resultCallback) {
        if (!BleUtils.isSupportBLE(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "checkBle--不支持蓝牙BLE");
            return false;//不支持蓝牙BLE
        }

        if (!BleUtils.isEnable(context)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "checkBle--没有开启蓝牙");
            return false;//没有开启蓝牙
        }

        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // With no config present, GPS checks stay on.
        boolean isNotCheckGPS = qnConfig != null && qnConfig.isNotCheckGPS();

        // The location permission is required only outside Android 12 mode and only when the
        // config does not switch the check off.
        if (!BleUtils.isRunOnAndroid12Mode(context) && !isNotCheckGPS) {
            //android 12 不需要定位权限
            if (!BleUtils.hasLocationPermission(context)) {
                lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                resultCallback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "checkBle--没有定位权限");
                return false;//没有定位权限
            }

            if (!BleUtils.isLocationOpen(context)) {
                SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
        }
        return true;
    }

    /**
     * 高版本无感级 ota
     */
    public void applyOta(byte[] data, QNResultCallback resultCallback) {
        // The callback is always called exactly once. Without a stored user and device, or for a
        // device that is not a VA scale, it reports ERROR_DEVICE_TYPE.
        boolean isCallSuccess = false;
        CheckStatus state;
        // user and device are set only by a successful buildProtocolHandler, so that call must
        // come first.
        if (user != null && device != null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "调用applyData 分支1");
            if (device.isVaScale()) {
                isCallSuccess = ScaleVAManagerService.getInstance(context).applyOta(data,otaListener);
            }
        } else {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "调用applyData 分支2");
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
        // The callback is not null-checked here. It is invoked on every path, including success.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--还未初始化就调用了此方法");
            return null;
        }
        ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
        com.qingniu.qnble.scanner.ScanResult scanDevice = new com.qingniu.qnble.scanner.ScanResult(device, scanRecord1, rssi, null);

        // The type is read before validation but used only after it passes.
        int scaleType = ScaleBleUtils.checkScaleType(scanDevice);

        if (!ScaleBleUtils.isQNScale(scanDevice) || !ScanResultChecker.isValid(scanDevice)) {
            //不是支持的设备或校验不通过，返回null
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--参数异常");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNBleKitchenDevice oTADevice;
        if (scaleType == 123) {
            oTADevice = new QNBleKitchenDevice();
            oTADevice.buildData(scanDevice, false);
        } else if (scaleType == 101) {
            oTADevice = new QNBleKitchenDevice();
            oTADevice.buildData(scanDevice, true);
        } else {
            //不是厨房秤
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildKitchenDevice--不是厨房秤");
            lastStatus = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return oTADevice;
    }

    /**
     * Same flow as buildKitchenDevice, but only types 120 and 121 are accepted, and the context is
     * passed into buildData.
     */
    public QNBleBroadcastDevice buildBroadcastDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback) {

        if (!sdkInitialized) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildDevice--还未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        ScanRecord scanRecord1 = ScanRecord.parseFromBytes(scanRecord);
        com.qingniu.qnble.scanner.ScanResult scanDevice = new com.qingniu.qnble.scanner.ScanResult(device, scanRecord1, rssi, null);

        int scaleType = ScaleBleUtils.checkScaleType(scanDevice);

        if (!ScaleBleUtils.isQNScale(scanDevice) || !ScanResultChecker.isValid(scanDevice)) {
            //不是支持的设备或校验不通过，返回null
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildBroadcastDevice--参数异常");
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
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildBroadcastDevice--不是广播秤");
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
        // A null callback makes this return null without changing lastStatus.
        if (callback == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildDevice--callback==null");
            return null;
        }
        if (!sdkInitialized) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildDevice--还未初始化就调用了此方法");
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (device != null && scanRecord != null) {
            // On success this method neither sets lastStatus nor calls the callback; only failures
            // are reported.
            QNBleDevice result = new QNBleDevice().buildFromScan(device, rssi, scanRecord);
            if (result == null) {
                if (!BleScanManager.isRenphoAppId()) {
                    SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildDevice--广播数据异常");
                }
                lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return null;
            } else {
                return result;
            }
        } else {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildDevice--参数为null");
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
        return new QNBleDevice().buildFromMac(mac, modelId);
    }

    /**
     * Passes null for the one extra argument of the longer overload; everything else is forwarded
     * unchanged.
     */
    public QNUser buildUser(String userID, int height, String gender, Date birthday,
                            int dataType, UserShape userShape, UserGoal userGoal,
                            double targetWeight, int gearLevel, int exerciseLevel, QNResultCallback callback) {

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

    /**
     * Checks run in this order: init, device and MAC, user, delegate, both receivers, then gender.
     * Each failure sets lastStatus, reports once and returns null.
     */
    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate protocolHandler, QNResultCallback callback) {
        SdkLogger.debug("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler---------------");
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler------还未初始化就调用了此方法");
            return null;
        }
        // A device with an empty MAC is rejected just as a null device is.
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (user == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (protocolHandler == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--delegate==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (dataEventReceiver == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // Both receivers must be registered before a handler can be built; either missing gives
        // ERROR_MISS_DATA_LISTENER.
        if (scaleEventReceiver == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // A null result means the user's gender could not be mapped, so it is reported as
        // ERROR_USER_GENDER.
        BleUser bleUser = user.toBleUser(user, device.isUserScale());
        if (bleUser == null) {
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--qnUser中的性别设置异常");
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Device, user and the unit config are applied before algorithm matching, so they stay set
        // even if matching fails below.
        this.device = device;
        this.user = user;
        if (dataEventReceiver != null) {
            dataEventReceiver.setDevice(device);
            dataEventReceiver.setUser(user);
        }

        if (scaleEventReceiver != null) {
            scaleEventReceiver.setDevice(device);
            scaleEventReceiver.setUser(user);
        }
        QNConfig qnConfig = QNConfigManager.getInstance().getQNConfig();
        // A missing config maps unit 0.
        int unit = convert.UnitConverter.toScaleUnit(qnConfig == null ? 0 : qnConfig.getUnit());
        BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        bleScaleConfig.setScaleUnit(unit);
        if (qnConfig != null) {
            // A height unit of 0 becomes 1 and 1 becomes 2. Any other value leaves the stored
            // height unit unchanged.
            if (qnConfig.getHeightUnit() == 0) {
                bleScaleConfig.setHeightUnit(1);
            } else if (1 == qnConfig.getHeightUnit()) {
                bleScaleConfig.setHeightUnit(2);
            }
        }
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale oTAScale = new BleScale();
        int matchedAlgorithm = AlgorithmMatcher.match(user.getUserShape(), user.getUserGoal());
        // -1 means the shape and goal pair has no algorithm, so no handler is built.
        if (matchedAlgorithm == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLogger.error("QNBleApi-qnsdkX-2.28.1", "buildProtocolHandler--匹配算法失败:" + lastStatus.getMsg());
            return null;
        }

        // 0 和 10 时使用设备的算法
        int algorithm = matchedAlgorithm == 0 || matchedAlgorithm == 10 ? device.getDefaultAlgorithm() : matchedAlgorithm;
        // A valid selfhood value overrides both the matched and the device default algorithm.
        oTAScale.setAlgorithm(user.isSelfhoodValid() ? user.getSelfhood() : algorithm);
        oTAScale.setMac(device.getMac());
        oTAScale.setScaleCategory(device.getScaleCategory());
        oTAScale.setModelId(device.getModeId());

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return new QNBleProtocolHandler(oTAScale, bleUser, device, protocolHandler, context);
    }

}
