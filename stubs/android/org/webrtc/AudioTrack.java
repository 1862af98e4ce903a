// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
