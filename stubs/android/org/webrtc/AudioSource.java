// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: the microphone source of an audio track.
package org.webrtc;

public class AudioSource {
    /** The microphone itself is opened by the audio device module, not here. */
    public void dispose() {
    }
}
