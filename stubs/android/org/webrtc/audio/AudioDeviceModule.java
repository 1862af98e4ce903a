// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: the audio device module (microphone and speaker).
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
