// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: results of the SDP calls of PeerConnection.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
