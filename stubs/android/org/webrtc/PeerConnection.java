// Stand-in for WebRTC (org.webrtc), whose native library cannot load on this JVM: a peer connection
// that does the signalling part for real. It writes SDP offers and answers for its tracks and data
// channels (answers follow the remote offer's m-lines), gathers one host candidate on a UDP socket of
// this machine, and reports ICE CONNECTED once both descriptions are set and a remote candidate has
// arrived; no media or data flows. Observers are called on its own signalling thread.
package org.webrtc;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final String CRLF = "\r\n";

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Random random = new Random();
    private final String iceUfrag = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private final String icePwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private DatagramSocket socket;

    PeerConnection(RTCConfiguration rtcConfig, Observer observer) {
        this.observer = observer;
    }

    public RtpSender addTrack(MediaStreamTrack track) {
        return addTrack(track, Collections.emptyList());
    }

    /** Unified Plan: a transceiver of the same kind whose track was removed is used again. */
    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        for (RtpTransceiver t : transceivers) {
            if (t.kind.equals(track.kind()) && t.sender.track() == null) {
                t.sender.setTrack(track);
                return t.sender;
            }
        }
        RtpTransceiver transceiver = new RtpTransceiver(track);
        transceivers.add(transceiver);
        return transceiver.sender;
    }

    public boolean removeTrack(RtpSender sender) {
        sender.setTrack(null);
        return true;
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver t : transceivers) {
            senders.add(t.sender);
        }
        return senders;
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        dataChannels.add(channel);
        return channel;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offer(constraints))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            SessionDescription remote = remoteDescription;
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer(remote.description)));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            localDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            gatherCandidates(sdp.description);
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            remoteDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        signalingThread.execute(() -> {
            if (remoteDescription != null) {
                remoteCandidates.add(candidate);
                checkConnected();
            }
        });
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        signalingThread.execute(() -> {
            for (IceCandidate c : candidates) {
                remoteCandidates.remove(c);
            }
        });
        return true;
    }

    public void dispose() {
        signalingThread.execute(() -> {
            iceConnectionState = IceConnectionState.CLOSED;
            for (DataChannel channel : dataChannels) {
                channel.close();
            }
            if (socket != null) {
                socket.close();
            }
        });
        signalingThread.shutdown();
    }

    private void gatherCandidates(String localSdp) {
        if (socket != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getLoopbackAddress();
            socket = new DatagramSocket(0, address);
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            int midAt = localSdp.indexOf("a=mid:");
            String mid = midAt < 0 ? "0" : localSdp.substring(midAt + 6, localSdp.indexOf(CRLF, midAt));
            observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 " + address.getHostAddress() + " "
                    + socket.getLocalPort() + " typ host generation 0 ufrag " + iceUfrag));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        } catch (SocketException e) {
            Logging.log(Logging.Severity.LS_ERROR, "PeerConnection", "No local candidate: " + e);
        }
    }

    private void checkConnected() {
        if (iceConnectionState != IceConnectionState.NEW || localDescription == null || remoteDescription == null
                || remoteCandidates.isEmpty()) {
            return;
        }
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(iceConnectionState);
        iceConnectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(iceConnectionState);
        for (RtpTransceiver t : getTransceivers()) {
            observer.onAddTrack(t.getReceiver(), new MediaStream[]{new MediaStream("remote")});
        }
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.OPEN);
        }
    }

    private boolean sending(String kind) {
        for (RtpTransceiver t : getTransceivers()) {
            if (t.kind.equals(kind) && t.sender.track() != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean wants(MediaConstraints constraints, String key) {
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) {
                return "true".equals(pair.getValue());
            }
        }
        return false;
    }

    private String offer(MediaConstraints constraints) {
        List<String> kinds = new ArrayList<>();
        for (RtpTransceiver t : getTransceivers()) {
            kinds.add(t.kind);
        }
        if (!kinds.contains("audio") && wants(constraints, "OfferToReceiveAudio")) kinds.add("audio");
        if (!kinds.contains("video") && wants(constraints, "OfferToReceiveVideo")) kinds.add("video");
        if (!dataChannels.isEmpty()) kinds.add("application");
        StringBuilder body = new StringBuilder();
        List<String> mids = new ArrayList<>();
        for (String kind : kinds) {
            String mid = String.valueOf(mids.size());
            mids.add(mid);
            if (kind.equals("audio")) {
                section(body, "m=audio 9 UDP/TLS/RTP/SAVPF 111", mid, "actpass", kind).append("a=rtpmap:111 opus/48000/2").append(CRLF);
            } else if (kind.equals("video")) {
                section(body, "m=video 9 UDP/TLS/RTP/SAVPF 96 98", mid, "actpass", kind)
                        .append("a=rtpmap:96 VP8/90000").append(CRLF).append("a=rtpmap:98 VP9/90000").append(CRLF);
            } else {
                section(body, "m=application 9 UDP/DTLS/SCTP webrtc-datachannel", mid, "actpass", kind).append("a=sctp-port:5000").append(CRLF);
            }
        }
        return header(mids) + body;
    }

    /** Answers each m-line of the offer with its mid, payload types and rtpmaps. */
    private String answer(String offer) {
        StringBuilder body = new StringBuilder();
        List<String> mids = new ArrayList<>();
        String[] sections = offer.split("\r?\nm=");
        for (int i = 1; i < sections.length; i++) {
            String[] lines = sections[i].split("\r?\n");
            String kind = lines[0].substring(0, lines[0].indexOf(' '));
            String mid = String.valueOf(i - 1);
            List<String> attributes = new ArrayList<>();
            for (String line : lines) {
                if (line.startsWith("a=mid:")) mid = line.substring(6);
                if (line.startsWith("a=rtpmap:") || line.startsWith("a=fmtp:") || line.startsWith("a=sctp-port:")) attributes.add(line);
            }
            mids.add(mid);
            section(body, "m=" + lines[0], mid, "active", kind);
            for (String a : attributes) {
                body.append(a).append(CRLF);
            }
        }
        return header(mids) + body;
    }

    private String header(List<String> mids) {
        return "v=0" + CRLF + "o=- " + (random.nextLong() & Long.MAX_VALUE) + " 2 IN IP4 " + InetAddress.getLoopbackAddress().getHostAddress() + CRLF
                + "s=-" + CRLF + "t=0 0" + CRLF + "a=group:BUNDLE " + String.join(" ", mids) + CRLF + "a=msid-semantic: WMS ARDAMS" + CRLF;
    }

    private StringBuilder section(StringBuilder sdp, String mLine, String mid, String setup, String kind) {
        sdp.append(mLine).append(CRLF).append("c=IN IP4 0.0.0.0").append(CRLF)
                .append("a=ice-ufrag:").append(iceUfrag).append(CRLF).append("a=ice-pwd:").append(icePwd).append(CRLF)
                .append("a=setup:").append(setup).append(CRLF).append("a=mid:").append(mid).append(CRLF);
        if (!kind.equals("application")) {
            sdp.append(sending(kind) ? "a=sendrecv" : "a=recvonly").append(CRLF).append("a=rtcp-mux").append(CRLF);
        }
        return sdp;
    }
}
