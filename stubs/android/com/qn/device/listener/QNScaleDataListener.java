// Stand-in for the QN scale SDK, which is not served: measurement and scale event callbacks.
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleStoreData;
import java.util.List;

public interface QNScaleDataListener {
    void onGetUnsteadyWeight(QNBleDevice device, double weight);
    void onGetScaleData(QNBleDevice device, QNScaleData data);
    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList);
    void onGetElectric(QNBleDevice device, int electric);
    void onScaleStateChange(QNBleDevice device, int status);
    void onScaleEventChange(QNBleDevice device, int scaleEvent);
    void readSnComplete(QNBleDevice device, String sn);
    void onGetBleVer(QNBleDevice device, int bleVer);
    void onGetBatteryLevel(QNBleDevice device, int batteryLevel, boolean isLowLevel);
    void onGetBarCode(String mac, String barCode);
    void onGetBarCodeFail(String mac);
    void onGetBarCodeGunState(String mac, boolean isConnected);
}
