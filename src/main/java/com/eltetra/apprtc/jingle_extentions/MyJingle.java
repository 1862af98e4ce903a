package com.eltetra.apprtc.jingle_extentions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smackx.jingle.element.JingleContent;
import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.jxmpp.jid.FullJid;

/**
 * The <jingle xmlns="urn:xmpp:jingle:1"> IQ of the calls. Besides the standard attributes it
 * carries fileid, mode and mid, and the report, command, call, video, audio and file reason
 * children, in the form MyJingleProvider reads back.
 */
public final class MyJingle extends IQ {
    public static final String NAMESPACE = "urn:xmpp:jingle:1";
    public static final String ELEMENT = "jingle";

    public enum Mode {
        camera,
        stethoscope,
        usbcamera,
        audiorecord,
        measure,
    }

    public enum ModeCommunicateType {
        start,
        accept,
        reject,
        end,
    }

    private final String sessionId;
    private final MyJingleAction action;
    private final FullJid initiator;
    private final FullJid responder;
    private final JingleReason reason;
    private final List<JingleContent> contents;
    private final String fileId;
    private final String mode;
    private final String mid;
    private final JingleReportExt reportExt;
    private final JingleCommandExt commandExt;
    private final JingleCallExt callExt;
    private final JingleCallResponderVideoReadyExt videoReadyExt;
    private final JingleCallResponderAudioReadyExt audioReadyExt;
    private final JingleFileReasonExt fileReasonExt;

    private MyJingle(Builder b) {
        super(ELEMENT, NAMESPACE);
        sessionId = b.sid;
        action = b.action;
        initiator = b.initiator;
        responder = b.responder;
        reason = b.reason;
        contents = b.contents == null ? Collections.<JingleContent>emptyList() : Collections.unmodifiableList(b.contents);
        fileId = b.fileId;
        mode = b.mode;
        mid = b.mid;
        reportExt = b.report;
        commandExt = b.command;
        callExt = b.callType == null ? null : new JingleCallExt(b.callType);
        videoReadyExt = b.videoReady;
        audioReadyExt = b.audioReady;
        fileReasonExt = b.fileReason == null ? null : new JingleFileReasonExt(b.fileReason);
        setType(Type.set);
    }

    public FullJid getInitiator() {
        return initiator;
    }

    public FullJid getResponder() {
        return responder;
    }

    public String getSid() {
        return sessionId;
    }

    public MyJingleAction getAction() {
        return action;
    }

    public JingleReason getReason() {
        return reason;
    }

    public List<JingleContent> getContents() {
        return contents;
    }

    public String getFileId() {
        return fileId;
    }

    public String getMode() {
        return mode;
    }

    public String getMid() {
        return mid;
    }

    public JingleReportExt getReportExt() {
        return reportExt;
    }

    public JingleCommandExt getCommandExt() {
        return commandExt;
    }

    public JingleCallExt getCallExt() {
        return callExt;
    }

    /**
     * The <video> child of a ready message; null for a voice call.
     */
    public NamedElement getResponderVideoReadyExt() {
        return videoReadyExt;
    }

    public JingleFileReasonExt getFileReasonExt() {
        return fileReasonExt;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.optAttribute("initiator", initiator);
        xml.optAttribute("responder", responder);
        xml.optAttribute("action", action == null ? null : action.toString());
        xml.optAttribute("sid", sessionId);
        xml.optAttribute("fileid", fileId);
        xml.optAttribute("mode", mode);
        xml.optAttribute("mid", mid);
        xml.rightAngleBracket();
        xml.optElement(reportExt);
        xml.optElement(commandExt);
        xml.optElement(callExt);
        xml.optElement(videoReadyExt);
        xml.optElement(audioReadyExt);
        xml.optElement(reason);
        xml.optElement(fileReasonExt);
        xml.append(contents);
        return xml;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sid;
        private MyJingleAction action;
        private FullJid initiator;
        private FullJid responder;
        private JingleReason reason;
        private List<JingleContent> contents;
        private String fileId;
        private String mode;
        private String mid;
        private JingleReportExt report;
        private JingleCommandExt command;
        private JingleCallExt.CallType callType;
        private JingleCallResponderVideoReadyExt videoReady;
        private JingleCallResponderAudioReadyExt audioReady;
        private JingleFileReasonExt.FileReason fileReason;

        private Builder() {
        }

        public Builder setSessionId(String sessionId) {
            sid = sessionId;
            return this;
        }

        public Builder setAction(MyJingleAction action) {
            this.action = action;
            return this;
        }

        public Builder setInitiator(FullJid initiator) {
            this.initiator = initiator;
            return this;
        }

        public Builder setResponder(FullJid responder) {
            this.responder = responder;
            return this;
        }

        public Builder addJingleContent(JingleContent content) {
            if (contents == null) {
                contents = new ArrayList<>(1);
            }
            contents.add(content);
            return this;
        }

        public Builder setReason(JingleReason reason) {
            this.reason = reason;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setReport(JingleReportExt report) {
            this.report = report;
            return this;
        }

        public Builder setCommand(JingleCommandExt command) {
            this.command = command;
            return this;
        }

        public Builder setCallExt(JingleCallExt.CallType callType) {
            this.callType = callType;
            return this;
        }

        public Builder setJingleCallResponderVideoReady(JingleCallResponderVideoReadyExt videoReady) {
            this.videoReady = videoReady;
            return this;
        }

        public Builder setJingleCallResponderAudioReady(JingleCallResponderAudioReadyExt audioReady) {
            this.audioReady = audioReady;
            return this;
        }

        public Builder setFileReasonExt(JingleFileReasonExt.FileReason fileReason) {
            this.fileReason = fileReason;
            return this;
        }

        public MyJingle build() {
            return new MyJingle(this);
        }
    }
}
