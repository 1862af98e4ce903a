// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: the software video encoders (VP8, VP9) the SDP offers.
package org.webrtc;

public class SoftwareVideoEncoderFactory {
}
