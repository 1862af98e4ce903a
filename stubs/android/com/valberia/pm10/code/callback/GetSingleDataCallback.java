// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

import java.util.ArrayList;

public interface GetSingleDataCallback extends CommunicateFailCallback {
    void onSingleData(ArrayList<Integer> data);
}
