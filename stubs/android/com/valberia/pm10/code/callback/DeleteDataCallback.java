// Stand-in for the Valberia PM10 SDK piece, which is not served: written from its callers.
package com.valberia.pm10.code.callback;

public interface DeleteDataCallback extends CommunicateFailCallback {
    void onSuccess();
}
