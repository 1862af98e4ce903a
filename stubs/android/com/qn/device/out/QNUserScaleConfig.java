// Stand-in for the QN scale SDK, which is not served: options for connecting a user-managed scale.
package com.qn.device.out;

import com.qn.device.constant.QNBuzzerMode;

import java.util.ArrayList;
import java.util.List;

public class QNUserScaleConfig {
    private QNUser curUser;
    private boolean visitor;
    private final List<Integer> deleteUsers = new ArrayList<>();

    public QNUser getCurUser() { return curUser; }
    public void setCurUser(QNUser curUser) { this.curUser = curUser; }
    public boolean isVisitor() { return visitor; }
    public void setVisitor(boolean visitor) { this.visitor = visitor; }
    public boolean isChange() { return false; }
    public boolean isRegist() { return false; }
    public boolean isDelayScreenOff() { return false; }
    public boolean isReadSN() { return false; }
    public boolean isCloseMeasureFat() { return false; }
    public boolean isLongTimeValid() { return false; }
    public boolean isBabyCarryingModel() { return false; }
    public List<QNUser> getUserlist() { return null; }
    public List<Integer> getDeleteUsers() { return deleteUsers; }
    public QNWiFiConfig getWifiConfig() { return null; }
    public QNBleOTAConfig getOtaConfig() { return null; }
    public String getOtaUrl() { return null; }
    public String getEncryption() { return null; }
    public QNBuzzerMode getBuzzerMode() { return QNBuzzerMode.DEFAULT; }
    public int getQnAreaType() { return 0; }
    public QNSlimDeviceConfig getSlimDeviceConfig() { return null; }
}
