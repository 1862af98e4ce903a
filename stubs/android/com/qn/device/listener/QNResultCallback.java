// Stand-in for the QN scale SDK, which is not served: result of an API call (code 0 = OK).
package com.qn.device.listener;


public interface QNResultCallback {
    void onResult(int code, String msg);
}
