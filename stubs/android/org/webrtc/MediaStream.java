// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: a remote stream handed to PeerConnection.Observer.
package org.webrtc;

public class MediaStream {
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "[" + id + "]";
    }
}
