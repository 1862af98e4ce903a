// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

import com.valberia.pm10.code.bean.EcgData;

public interface CommunicateCallback extends CommunicateFailCallback {
    void onDataEmpty();
    void onProgress(int uploadCount, int currentCount, int progress);
    void onData(EcgData data);
    void onDataComplete();
    void onDeleteSuccess();
    void onDeleteFail();
}
