package com.eltetra.apprtc.jingle_extentions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.element.JingleContent;
import org.jivesoftware.smackx.jingle.element.JingleContentDescription;
import org.jivesoftware.smackx.jingle.element.JingleContentTransport;
import org.jivesoftware.smackx.jingle.element.JingleContentTransportCandidate;
import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.jxmpp.jid.FullJid;
import org.webrtc.IceCandidate;

/**
 * Builds and sends the MyJingle requests of a call over one connection, in the way Smack's
 * JingleUtil does for the standard ones.
 */
public class MyJingleUtil {
    private final XMPPConnection connection;

    public MyJingleUtil(XMPPConnection connection) {
        this.connection = connection;
    }

    private MyJingle.Builder builder(MyJingleAction action, String sessionId) {
        return MyJingle.getBuilder().setAction(action).setSessionId(sessionId);
    }

    private MyJingle to(MyJingle.Builder jb, FullJid recipient) {
        MyJingle jingle = jb.build();
        jingle.setFrom(connection.getUser());
        jingle.setTo(recipient);
        return jingle;
    }

    private void send(MyJingle.Builder jb, FullJid recipient) throws SmackException.NotConnectedException, InterruptedException {
        connection.sendStanza(to(jb, recipient));
    }

    private static JingleContent content(JingleContent.Creator creator, String name, JingleContent.Senders senders,
                                         JingleContentDescription description, JingleContentTransport transport) {
        return JingleContent.getBuilder().setCreator(creator).setName(name).setSenders(senders)
                .setDescription(description).setTransport(transport).build();
    }

    public void sendAck(MyJingle jingle) throws SmackException.NotConnectedException, InterruptedException {
        connection.sendStanza(IQ.createResultIQ(jingle));
    }

    public void sendSessionStart(FullJid recipient, String sessionId, JingleCallExt.CallType callType)
            throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.session_start, sessionId).setInitiator(connection.getUser()).setCallExt(callType), recipient);
    }

    private MyJingle.Builder ready(MyJingleAction action, String sessionId, boolean withVideo, int heightIdeal, int widthIdeal,
                                   int heightMax, int widthMax, int heightMin, int widthMin) {
        MyJingle.Builder jb = builder(action, sessionId);
        if (withVideo) {
            jb.setJingleCallResponderVideoReady(new JingleCallResponderVideoReadyExt(heightIdeal, widthIdeal, heightMax, widthMax, heightMin, widthMin));
        } else {
            jb.setJingleCallResponderAudioReady(new JingleCallResponderAudioReadyExt());
        }
        return jb;
    }

    public void sendInitiatorReady(FullJid recipient, String sessionId, boolean withVideo, int heightIdeal, int widthIdeal,
                                   int heightMax, int widthMax, int heightMin, int widthMin)
            throws SmackException.NotConnectedException, InterruptedException {
        send(ready(MyJingleAction.call_initiator_ready, sessionId, withVideo, heightIdeal, widthIdeal, heightMax, widthMax, heightMin, widthMin)
                .setInitiator(connection.getUser()), recipient);
    }

    public void sendResponderReady(FullJid recipient, String sessionId, boolean withVideo, int heightIdeal, int widthIdeal,
                                   int heightMax, int widthMax, int heightMin, int widthMin)
            throws SmackException.NotConnectedException, InterruptedException {
        send(ready(MyJingleAction.call_responder_ready, sessionId, withVideo, heightIdeal, widthIdeal, heightMax, widthMax, heightMin, widthMin)
                .setResponder(connection.getUser()), recipient);
    }

    public IQ sendSessionInitiate(FullJid recipient, String sessionId, JingleContent.Creator contentCreator, String contentName,
                                  JingleContent.Senders contentSenders, JingleContentDescription description, JingleContentTransport transport)
            throws SmackException.NotConnectedException, InterruptedException {
        MyJingle.Builder jb = builder(MyJingleAction.session_initiate, sessionId).setInitiator(connection.getUser())
                .addJingleContent(content(contentCreator, contentName, contentSenders, description, transport));
        StanzaCollector collector = connection.createStanzaCollectorAndSend(to(jb, recipient));
        try {
            return collector.nextResult();
        } finally {
            collector.cancel();
        }
    }

    public IQ sendSessionAccept(FullJid recipient, String sessionId, JingleContent.Creator contentCreator, String contentName,
                                JingleContent.Senders contentSenders, JingleContentDescription description, JingleContentTransport transport)
            throws SmackException.NotConnectedException, InterruptedException {
        MyJingle.Builder jb = builder(MyJingleAction.session_accept, sessionId).setResponder(connection.getUser())
                .addJingleContent(content(contentCreator, contentName, contentSenders, description, transport));
        StanzaCollector collector = connection.createStanzaCollectorAndSend(to(jb, recipient));
        try {
            return collector.nextResult();
        } finally {
            collector.cancel();
        }
    }

    private IQ sendSessionTerminate(FullJid recipient, String sessionId, JingleReason reason)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        MyJingle jingle = to(builder(MyJingleAction.session_terminate, sessionId).setReason(reason), recipient);
        return connection.createStanzaCollectorAndSend(jingle).nextResultOrThrow();
    }

    public IQ sendSessionTerminateSuccess(FullJid recipient, String sessionId)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        return sendSessionTerminate(recipient, sessionId, JingleReason.Success);
    }

    public IQ sendSessionTerminateDecline(FullJid recipient, String sessionId)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        return sendSessionTerminate(recipient, sessionId, JingleReason.Decline);
    }

    public IQ sendSessionTerminateCancel(FullJid recipient, String sessionId)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        return sendSessionTerminate(recipient, sessionId, JingleReason.Cancel);
    }

    public IQ sendSessionTerminateBusy(FullJid recipient, String sessionId)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        return sendSessionTerminate(recipient, sessionId, JingleReason.Busy);
    }

    public IQ sendSessionTerminateFailedApplication(FullJid recipient, String sessionId)
            throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        return sendSessionTerminate(recipient, sessionId, JingleReason.FailedApplication);
    }

    private void sendCandidates(FullJid recipient, String sessionId, String marker, IceCandidate... candidates)
            throws SmackException.NotConnectedException, InterruptedException {
        List<JingleContentTransportCandidate> list = new ArrayList<>(candidates.length);
        for (IceCandidate c : candidates) {
            list.add(new JingleRTCTransportCandidate(c.sdpMid, c.sdpMLineIndex, c.sdp, c.serverUrl == null ? "" : c.serverUrl));
        }
        send(builder(MyJingleAction.transport_info, sessionId).addJingleContent(
                content(JingleContent.Creator.initiator, marker, null, null, new JingleRTCTransport(list))), recipient);
    }

    public void sendIceCandidate(FullJid recipient, String sessionId, IceCandidate candidate)
            throws SmackException.NotConnectedException, InterruptedException {
        sendCandidates(recipient, sessionId, "ice_add", candidate);
    }

    public void sendIceCandidateRemoval(FullJid recipient, String sessionId, IceCandidate[] candidates)
            throws SmackException.NotConnectedException, InterruptedException {
        sendCandidates(recipient, sessionId, "ice_delete", candidates);
    }

    public void sendDianosticToolAction(FullJid recipient, String sessionId, String mid, MyJingleAction action, MyJingle.Mode mode)
            throws SmackException.NotConnectedException, InterruptedException {
        send(builder(action, sessionId).setMid(mid).setMode(mode.name()), recipient);
    }

    public void sendCameraCmd(JingleCommandExt.CommandName name, String x, String y, String brightness, FullJid recipient,
                              String sessionId, String mid) throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.dr_control_cmd, sessionId).setMid(mid)
                .setCommand(new JingleCommandExt(name.toString(), x, y, brightness)), recipient);
    }

    public void sendCameraReport(JingleReportExt.StatusName name, String status, String brightness, FullJid recipient,
                                 String sessionId, String mid) throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.status_report, sessionId).setMid(mid)
                .setReport(new JingleReportExt(name.toString(), status, brightness, null)), recipient);
    }

    public void sendStethoscopeReport(JingleReportExt.StatusName name, String status, String deviceName, FullJid recipient,
                                      String sessionId, String mid) throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.status_report, sessionId).setMid(mid)
                .setReport(new JingleReportExt(name.toString(), status, null, deviceName)), recipient);
    }

    /**
     * Offers the file at path: name, size, media type and SHA-1 travel in a file-transfer
     * description; the bytes follow over the data channel once the peer accepts.
     */
    public void sendFileInitial(FullJid recipient, String sessionId, String fileId, String source, JingleContent.Creator creator,
                                String path) throws SmackException.NotConnectedException, InterruptedException {
        File file = new File(path);
        String mediaType = URLConnection.guessContentTypeFromName(file.getName());
        JingleFileElement element = new JingleFileElement("", mediaType == null ? "application/octet-stream" : mediaType,
                file.getName(), String.valueOf(file.length()), sha1(file), file.getName(), source);
        send(builder(MyJingleAction.file_session_initiate, sessionId).setFileId(fileId).addJingleContent(
                content(creator, "file", null, new JingleFileDescription(Collections.singletonList(element)), null)), recipient);
    }

    private static String sha1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return StringUtils.encodeHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public void sendFileAccept(FullJid recipient, String sessionId, String fileId)
            throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.file_session_accept, sessionId).setFileId(fileId), recipient);
    }

    public void sendFileTerminate(FullJid recipient, String sessionId, String fileId, JingleFileReasonExt.FileReason reason)
            throws SmackException.NotConnectedException, InterruptedException {
        send(builder(MyJingleAction.file_session_terminate, sessionId).setFileId(fileId).setFileReasonExt(reason), recipient);
    }
}
