// Stand-in for the QN scale SDK, which is not served: firmware update events.
package com.qingniu.scale.ota.jieli;

import com.qingniu.scale.model.BleScale;

public interface OtaListener {
    void onOtaProgress(BleScale scale, int progress, JieLiOtaStep step);

    void onOtaStart(BleScale scale);

    void onOtaEnd(BleScale scale);

    void onOtaFail(BleScale scale, int errorCode);

    void onOtaUpgrading(BleScale scale);
}
