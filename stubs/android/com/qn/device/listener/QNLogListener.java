// Stand-in for the QN scale SDK, which is not served: SDK log lines.
package com.qn.device.listener;


public interface QNLogListener {
    void onLog(String log);
}
