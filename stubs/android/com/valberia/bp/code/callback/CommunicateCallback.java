// Stand-in for the Valberia blood-pressure SDK (com.valberia.bp.code), which is not served: written from its callers.
package com.valberia.bp.code.callback;

/** Progress: 1 connected, 2 services found, 3 notifications on, 4 reading, 5 disconnected. */
public interface CommunicateCallback {
    void onCommunicateSuccess(String json);

    void onCommunicateFailed(int errorCode);

    void onCommunicateProgress(int progress);
}
