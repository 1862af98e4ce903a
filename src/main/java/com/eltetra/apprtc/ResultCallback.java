/*
 * Listener called with a single argument-less onResult() signal.
 */
package com.eltetra.apprtc;

public interface ResultCallback {
    void onResult();
}
