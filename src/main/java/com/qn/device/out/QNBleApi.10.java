package com.qn.device.out;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.heightscale.model.HeightDeviceInfo;
import com.qingniu.qnble.scanner.BleScanService;
import com.qingniu.qnble.utils.BleUtils;
import com.qingniu.qnble.utils.QNExternalLogManager;
import com.qingniu.scale.measure.ble.ScaleBleService;
import com.qingniu.scale.measure.ble.va.ScaleVAManagerService;
import com.qingniu.scale.wsp.ble.ScaleWspBleService;
import com.qingniu.struct.blecenter.opera.BleOperator;
import com.qn.device.config.QNConfigManager;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNBLEState;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNBleKitchenDataListener;
import com.qn.device.listener.QNBleOTAListener;
import com.qn.device.listener.QNBleRulerListener;
import com.qn.device.listener.QNBleStateListener;
import com.qn.device.listener.QNLogListener;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.listener.QNScaleDataListener;

public class QNBleApi implements QNUnit {

    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    static boolean sdkInitialized = false;
    private final Context context;
    private final BleEventHandler handler;
    private String notifyServiceUuid = "";
    private String notifyDataUuid = "";

    private QNBleDevice device;
    private QNUser user;

    private ScaleEventReceiver scaleEventReceiver;
    private DataEventReceiver dataEventReceiver;
    private OtaEventReceiver otaEventReceiver;
    private BleReceivers.RulerReceiver rulerReceiver;   // 身高相关
    private DeviceRegistry deviceRegistry;  //厨房秤

    private BleReceivers.BleStateReceiver bleStateReceiver;
    private BleReceivers.DeviceDiscoveryReceiver bleScanner;
    private QNBleDeviceDiscoveryListener discoveryListener;

    /**
     * 设置脂肪测量开关
     */
    public void setFatMeasurementSwitch(boolean isEnable, boolean isWeightLossMode, QNResultCallback callback) {
        // A missing user or device is reported as a device-type error, the same code as an
        // unsupported scale. The callback must be non-null, since it is always invoked.
        CheckStatus status = (user == null || device == null) ? CheckStatus.ERROR_DEVICE_TYPE : null;
        if (status == null) {
            boolean result = false;
            // Only the first matching scale family is used. A new WSP scale leaves result false,
            // so it reports ERROR_DEVICE_TYPE even though nothing was attempted.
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
        BleUtils.setIgnoreAdvertise(isIgnoreAdvertise);
    }

    /**
     * 启动BLE设备发现
     */
    public void startBleDeviceDiscovery(QNResultCallback callback) {
        if (callback == null) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--callback为null");
            return;
        }

        // The checks run in a fixed order (callback, initialization, listener, Bluetooth), and
        // only the first failure is reported. Each failure overwrites the shared static
        // lastStatus.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // Clearing the discovery listener nulls bleScanner but keeps discoveryListener, so either
        // being null blocks scanning here.
        if (discoveryListener == null || this.bleScanner == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }

        // 蓝牙检测
        if (!checkBle(callback)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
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
        // In Android 12 mode the location check is always skipped, overriding the config value.
        if (BleUtils.isRunOnAndroid12Mode(context)) {
            isNotCheckGPS = true;
        }
        BleScanService.startScan(context, "qn-sdk-scan", isNotCheckGPS);

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "startBleDeviceDiscovery--开始蓝牙扫描");

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 设置notify数据通道的信息
     */
    public void setNotificationInfo(String uuid, String data, QNResultCallback callback) {
        if (callback == null) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setNotificationInfo--callback==null");
            return;
        }

        // When not initialized, this reports whatever lastStatus currently holds rather than
        // forcing ERROR_NOT_INIT_SDK.
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setNotificationInfo--" + lastStatus.getMsg());
            return;
        }

        // The values are stored as given, with no validation, so null or empty strings are kept.
        this.notifyServiceUuid = uuid;
        this.notifyDataUuid = data;

        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * 设置日志监听
     */
    public void setLogListener(QNLogListener listener) {
        // Both log sources forward to the same listener. Passing null installs forwarders that
        // drop messages rather than removing them.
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
        if (!BleUtils.isSupportBLE(context)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--手机设备不支持蓝牙BLE");
            return;
        }

        // A null listener unregisters the OTA receiver, and a later non-null call creates a fresh
        // one.
        if (listener == null) {
            SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--listener==null");
            if (this.otaEventReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(otaEventReceiver);
                this.otaEventReceiver = null;
            }
            return;
        }

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setQNBleOTAListener--设置蓝牙数据监听");
        this.otaEventReceiver = new OtaEventReceiver(listener);

        // This receiver gets the OTA lifecycle and progress actions plus the shared BLE error
        // broadcast.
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
        // A null listener detaches the listener before unregistering, so a broadcast arriving in
        // between reaches no listener.
        if (listener == null) {
            if (this.rulerReceiver != null) {
                this.rulerReceiver.setListener((QNBleRulerListener) null);
                this.rulerReceiver.unregister(this.context);
                this.rulerReceiver = null;
            }
            return;
        }

        // While a receiver exists, a new listener is ignored. To replace it, call with null first.
        if (this.rulerReceiver != null) {
            return;
        }

        this.rulerReceiver = new BleReceivers.RulerReceiver();
        this.rulerReceiver.setListener(listener);
        this.rulerReceiver.register(this.context);
    }

    /**
     * 身高重一体设备配置项
     */
    public void setHeightScaleConfig(QNHeightDeviceFunction function, QNResultCallback callback) {
        if (callback == null) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--callback==null");
            return;
        }

        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--还未初始化就调用了此方法");
            return;
        }

        if (function == null) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--function==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // Only device type 0xA0 is accepted. Any other connected device, or none, gets
        // ERROR_DEVICE_TYPE.
        if (this.device == null || this.device.getDeviceType() != 0xA0) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--设备异常，该方法只支持身高体重一体机：" + status.getMsg());
            return;
        }

        SdkLog.Printer.debug("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--function:" + function.toString());

        // 将设置转换为包内的
        HeightDeviceInfo deviceInfo = new HeightDeviceInfo();
        // Language values 1 to 3 pass through unchanged. Anything else becomes -1, which is logged
        // as NO_CHANGE.
        if (function.getLanguage() == 1) {
            deviceInfo.setLanguage(1);
        } else if (function.getLanguage() == 2) {
            deviceInfo.setLanguage(2);
        } else if (function.getLanguage() == 3) {
            deviceInfo.setLanguage(3);
        } else {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--Language NO_CHANGE");
            deviceInfo.setLanguage(-1);
        }

        // Weight unit index n becomes the single bit 1 << n. For example, 0 gives 1, 3 gives 8 and
        // 4 gives 16.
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
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--WeightUnit NO_CHANGE");
            deviceInfo.setLanguage(-1);
        }

        // Height unit index 0 gives 1 and index 1 gives 2.
        if (function.getHeightUnit() == 0) {
            deviceInfo.setHeightUnit(1);
        } else if (function.getHeightUnit() == 1) {
            deviceInfo.setHeightUnit(2);
        } else {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setHeightScaleConfig--getHeightUnit NO_CHANGE");
            deviceInfo.setLanguage(-1);
        }

        deviceInfo.setVolumeSet(function.getVolume());

        HeightScaleBleService.setHeightScaleConfig(context, deviceInfo);

        // OK is reported once the config has been handed to the service. Out-of-range fields only
        // produce log entries.
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
    }

    /**
     * 数据监听，如果需要移除，可以传入null
     */
    public void setDataListener(QNScaleDataListener listener) {
        if (!BleUtils.isSupportBLE(context)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setDataListener--手机设备不支持蓝牙BLE");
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
            SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setDataListener--listener==null");
            return;
        }

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setDataListener--设置蓝牙数据监听");
        // Both receivers get the device and user held at this moment. After those change, call
        // this method again so the receivers see the new values.
        this.dataEventReceiver = new DataEventReceiver(context, device, user, listener);
        this.dataEventReceiver.register(context);

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setDataListener--设置秤事件监听");
        this.scaleEventReceiver = new ScaleEventReceiver(device, user, listener);
        this.scaleEventReceiver.register(context);
    }

    /**
     * 监听蓝牙状态改变
     */
    public void setBleStateListener(QNBleStateListener listener) {
        // 第一步检查
        if (!BleUtils.isSupportBLE(context)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--手机设备不支持蓝牙BLE");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unsupported);
            }
            return;
        }

        if (!BleUtils.hasBlePermission(context)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--手机未打开蓝牙权限");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unauthiorized);
            }
            return;
        }

        if (listener != null) {
            // The state receiver must already exist here, because only its listener is swapped.
            this.bleStateReceiver.setListener(listener);
        } else {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setBleStateListener--listener==null");
            if (this.bleStateReceiver != null) {
                // This receiver is unregistered from the context itself, not from
                // LocalBroadcastManager like the other receivers.
                context.unregisterReceiver(this.bleStateReceiver);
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
        // release() runs before unregistering, and unregister failures are only printed, so the
        // scanner reference is always cleared.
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
            SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }

        // The previous receiver is unregistered before a new one is registered, so discovery
        // events are not delivered twice.
        if (this.bleScanner != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.bleScanner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.discoveryListener = listener;
        this.bleScanner =
                new BleReceivers.DeviceDiscoveryReceiver(listener, handler, context);
        // The discovery receiver handles device appearance and the scan start, stop and failure
        // actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.bleScanner, filter);

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 设置厨房秤配置
     */
    public void setBleKitchenDeviceConfig(QNBleKitchenConfig config) {
        KitchenConfigManager.getInstance().setConfig(config);
    }

    /**
     * 设置厨房秤数据接收监听
     */
    public void setKitchenDataListener(QNBleKitchenDataListener callback) {
        if (!BleUtils.isSupportBLE(context)) {
            SdkLog.Printer.error("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--手机设备不支持蓝牙BLE");
            return;
        }

        // A null callback unregisters the kitchen receiver. A non-null one always builds and
        // registers a new receiver.
        if (callback == null) {
            SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--listener==null");
            if (this.deviceRegistry != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(deviceRegistry);
                this.deviceRegistry = null;
            }
            return;
        }

        SdkLog.Printer.info("QNBleApi-qnsdkX-2.28.1", "setKitchenDataListener--设置蓝牙数据监听");
        this.deviceRegistry = new DeviceRegistry(callback);  //厨房秤
        // The kitchen receiver gets food-scale data together with the shared connection-state and
        // error broadcasts.
        IntentFilter registrationFilter =
                new IntentFilter("com.qingniu.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        registrationFilter.addAction("com.qingniu.ble.BROADCAST_CONNECTION_STATE");
        registrationFilter.addAction("com.qingniu.ble.BROADCAST_ERROR");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.deviceRegistry, registrationFilter);
    }
}
