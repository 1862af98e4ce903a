// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

import com.valberia.pm10.code.bean.EcgData;

import java.util.ArrayList;

public interface DataInformationCallback extends CommunicateFailCallback {
    void onSuccess(ArrayList<EcgData> list);
}
