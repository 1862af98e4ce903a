// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

import com.valberia.pm10.code.bean.DeviceParameter;

public interface GetDeviceParameterCallback extends CommunicateFailCallback {
    void onSuccess(DeviceParameter parameter);
}
