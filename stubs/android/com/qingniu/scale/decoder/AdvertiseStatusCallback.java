// Stand-in for the QN scale SDK, which is not served: advertiser result callback.
package com.qingniu.scale.decoder;

public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}
