package com.qn.device.out;
import android.content.Context;
import android.text.TextUtils;

import com.qingniu.heightscale.ble.HeightScaleBleService;
import com.qingniu.heightscale.model.HeightScaleWiFIInfo;
import com.qingniu.scale.config.ScaleConfigManager;
import com.qingniu.scale.model.BleScale;
import com.qingniu.scale.model.BleScaleConfig;
import com.qingniu.scale.model.BleUser;
import com.qingniu.tape.ble.TapeBleService;
import com.qingniu.tape.model.TapeUser;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNResultCallback;
import java.util.Date;

import receiver.BleStateReceiver;
import receiver.ScaleStateReceiver;
import util.AlgorithmMatcher;
import util.QNLogger;
import util.SdkConfig;


/**
 * Entry point for connecting height scales and tape rulers. Each connect call reports a
 * CheckStatus code and message, and most outcomes are also kept in the static lastCheckStatus.
 */
public class QNBleApi implements QNUnit {

  private final Context context;
  private final BleEventHandler handler;

  private QNBleDevice device;

  private QNUser currentUser;

  private ScaleEventReceiver scaleEventReceiver;
  private DataEventReceiver dataEventReceiver;
  private BleStateReceiver bleStateReceiver;

  private QNBleRulerDevice rulerDevice;
  private ScaleStateReceiver rulerStateReceiver;

  /**
   * 最近一次操作的检查结果
   */
  static CheckStatus lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;
  /**
   * 是否初始化
   */
  static boolean isInit;

  /**
   * Validates the arguments, builds the scale and user models, writes the shared scale config and
   * starts HeightScaleBleService. Every path except a null callback reports exactly once through
   * callback, and OK means the service was started, not that the device has connected.
   */
  public void connectHeightScaleDevice(QNBleDevice device, QNHeightDeviceConfig config, final QNResultCallback callback) {
    CheckStatus checkStatus;
    // With no callback nothing can be reported, so the call only logs and leaves lastCheckStatus
    // unchanged.
    if (callback == null) {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--callback==null");
      return;
    }
    if (!isInit) {
      lastCheckStatus = CheckStatus.ERROR_NOT_INIT_SDK;
      checkStatus = lastCheckStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8fd8\u672a\u521d\u59cb\u5316\u5c31\u8c03\u7528\u4e86\u6b64\u65b9\u6cd5");
      return;
    }
    if (config == null) {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--config==null");
      lastCheckStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
      checkStatus = lastCheckStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    if (device == null || device.getDeviceType() != 0xa0) {
      // This error, the WiFi errors and the unsupported-type branch leave lastCheckStatus at its
      // previous value.
      checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8bbe\u5907\u5f02\u5e38\uff0c\u8be5\u65b9\u6cd5\u53ea\u652f\u6301\u8eab\u9ad8\u4f53\u91cd\u4e00\u4f53\u673a\uff1a" + checkStatus.getMsg());
      return;
    }
    if (dataEventReceiver == null) {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--mDataEventReceiver==null");
      lastCheckStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      checkStatus = lastCheckStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    if (scaleEventReceiver == null) {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--mScaleEventReceiver==null");
      lastCheckStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      checkStatus = lastCheckStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    // The Bluetooth check runs after the listener checks, so a missing listener is reported first.
    if (!checkBle(callback)) return;
    QNUser qnUser = config.getUser();
    BleUser bleUser;
    // Without a user the scale runs in visitor mode, with index and key -1, no user sync and the
    // birthday set to now.
    if (qnUser == null) {
      bleUser = new BleUser();
      bleUser.setVisitorMode(true);
      bleUser.setNeedSyncUserInfo(false);
      bleUser.setUserIndex(-1);
      bleUser.setUserKey(-1);
      bleUser.setBirthday(new Date());
      qnUser = new QNUser();
      qnUser.setBleUser(bleUser);
      QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u672a\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f");
    } else {
      bleUser = qnUser.toBleUser(qnUser, device.isUserScale());
    }
    // Device and user are stored and pushed to the receivers before the algorithm and WiFi checks,
    // so a failure further down still leaves them set.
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
      lastCheckStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
      checkStatus = lastCheckStatus;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u5339\u914d\u7b97\u6cd5\u5931\u8d25:" + checkStatus.getMsg());
      return;
    }

    // A matcher result of 0 or 10 defers to the device's own algorithm, and any other non-negative
    // result is used as is. For example, matcher 10 with device algorithm 3 gives 3, unless a
    // valid selfhood replaces it below.
    if (matchAlgorithmId == 0 || matchAlgorithmId == 10) {
      matchAlgorithmId = device.getAlgorithm();
    }
    // 用户设置了有效的 selfhood 时优先使用
    int algorithmId;
    if (qnUser.isSelfhoodValid()) {
      algorithmId = qnUser.getSelfhood();
    } else {
      algorithmId = matchAlgorithmId;
    }
    // Device algorithm 1 overrides everything above, including a valid selfhood. For example,
    // selfhood 5 on such a device still yields algorithm 1.
    if (device.getAlgorithm() == 1) {
      algorithmId = 1;
    }
    QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "\u4f20\u5165\u7684\u7528\u6237\u4fe1\u606f " + qnUser);
    QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "fmf: " + SdkConfig.fmf);
    bleScale.setAlgorithm(algorithmId);
    bleScale.setMac(device.getMac());
    bleScale.setModelId(device.getModeId());
    bleScale.setScaleCategory(device.getScaleCategory());
    bleScale.setUseResistanceEncrypt(device.isSupportEncryptRes());
    QNWiFiConfig qnWiFiConfig = config.getWiFiConfig();
    // Ssid, server URL, FOTA URL and encryption key must all be non-empty, and the first empty one
    // ends the call. The password is not checked.
    if (qnWiFiConfig != null) {
      if (TextUtils.isEmpty(qnWiFiConfig.getSsid())) {
        QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-wifi \u914d\u7f6e\u540d\u79f0\u4e3anull");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());

        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getServeUrl())) {
        QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-dataUrl \u4e3a\u7a7a");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getFotaUrl())) {
        QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-otaUrl \u4e3a\u7a7a");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return;
      } else if (TextUtils.isEmpty(qnWiFiConfig.getEncryptionKey())) {
        QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-encryption \u4e3a\u7a7a");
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
      QNLogger.debug("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-\u8bbe\u7f6e\u7684WiFi\u4fe1\u606f\u4e3a\uff1a" + heightScaleWiFIInfo);

      bleScale.setHeightScaleWiFIInfo(heightScaleWiFIInfo);

    } else {
      bleScale.setWspWiFIInfo(null);
      QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice-\u914d\u7f51\u4fe1\u606f\u4e3a\u7a7a");
    }
    BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
    // Weight unit n in 0..3 becomes the flag 1 << n (0→1, 1→2, 2→4, 3→8). Any other value keeps
    // whatever unit the shared config already holds, and height and voice below follow the same
    // rule.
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
    // The config comes from the shared ScaleConfigManager instance, so these settings stay in
    // effect after this call returns.
    ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

    if (device.getDeviceType() == 0xa0) { // 身高体重
      HeightScaleBleService.start(context, bleScale, bleUser);

    } else {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u8fde\u63a5\u4e0d\u652f\u6301\u7684\u8bbe\u5907!");
      checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
      callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
      return;
    }
    QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectHeightScaleDevice--\u5f00\u542f\u8eab\u9ad8\u4e00\u4f53\u673a\u8fde\u63a5\u670d\u52a1");
    lastCheckStatus = CheckStatus.OK;
    checkStatus = lastCheckStatus;
    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
  }

  /**
   * Needs the ruler state listener to be registered first. Callback and rulerDevice are used
   * without a null check, so both must be non-null.
   */
  public void connectRulerDevice(QNBleRulerDevice rulerDevice, QNResultCallback callback) {
    if (rulerStateReceiver == null) {
      QNLogger.error("QNBleApi-qnsdkX-2.28.1", "connectRulerDevice--BleRulerListener==null");
      lastCheckStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
      callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
      return;
    }
    this.rulerDevice = rulerDevice;
    rulerStateReceiver.setRulerDevice(rulerDevice);
    TapeUser user = new TapeUser();
    user.setUserId("");
    user.setMac(rulerDevice.getMac());
    user.setInternalModel(rulerDevice.getModeId());
    user.setBluetoothName(rulerDevice.getBluetoothName());
    TapeBleService.start(context, user);
    lastCheckStatus = CheckStatus.OK;
    callback.onResult(lastCheckStatus.getCode(), lastCheckStatus.getMsg());
    QNLogger.info("QNBleApi-qnsdkX-2.28.1", "connectRulerDevice--\u84dd\u7259\u8fde\u63a5\u670d\u52a1\u5f00\u542f\u6210\u529f,\u5f00\u59cb\u8fde\u63a5");
  }
}
