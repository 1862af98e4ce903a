// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: receiver of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
