// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: a sender/receiver pair of one media kind (Unified Plan).
package org.webrtc;

public class RtpTransceiver {
    final String kind;
    final RtpSender sender;
    private final RtpReceiver receiver;

    RtpTransceiver(MediaStreamTrack local) {
        kind = local.kind();
        sender = new RtpSender(local);
        receiver = new RtpReceiver(MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)
                ? new VideoTrack("remote-" + kind) : new AudioTrack("remote-" + kind));
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
