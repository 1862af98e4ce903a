// Stand-in for the QN scale SDK, which is not served: a stored (offline) measurement, turned into QNScaleData on request.
package com.qn.device.out;

import com.qingniu.scale.model.BleScaleData;
import com.qingniu.scale.model.BleUser;

import java.util.Date;

public class QNScaleStoreData {
    private QNUser user;
    private QNBleDevice device;
    private final BleScaleData data = new BleScaleData();
    private int userScaleFlag;

    public void setUser(QNUser user) { this.user = user; }
    public void setDevice(QNBleDevice device) { this.device = device; data.setMac(device.getMac()); }
    public void setWeight(double weight) { data.setWeight(weight); }
    public void setInnerResistance50(int r) { data.setResistance50(r); }
    public void setInnerResistance500(int r) { data.setResistance500(r); }
    public void setHeartRate(int heartRate) { data.setHeartRate(heartRate); }
    public void setCategory(int category) { }
    public void setMeasureTime(Date time) { data.setMeasureTime(time); }
    public void setUserScaleFlag(int flag) { this.userScaleFlag = flag; }

    public QNScaleData generateScaleData() {
        BleUser bleUser = user == null ? null : user.toBleUser(user, userScaleFlag == 1);
        if (bleUser != null) data.init(0, bleUser, 0);
        QNScaleData result = new QNScaleData();
        result.convertData(device, data, user);
        return result;
    }
}
