/*
 * Holds a list of transport candidates and reports the ICE-UDP namespace for them. The
 * addExtraAttributes override only delegates to the base class, so the transport element carries
 * no attributes beyond those the base class writes.
 */
package com.eltetra.apprtc.jingle_extentions;

import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.jingle.element.JingleContentTransport;
import org.jivesoftware.smackx.jingle.element.JingleContentTransportCandidate;

public class JingleRTCTransport extends JingleContentTransport {

    public static final String NAMESPACE_V1 = "urn:xmpp:jingle:transports:ice-udp:1";


    public JingleRTCTransport(List<JingleContentTransportCandidate> transportElements) {
        super(transportElements);
    }

    @Override
    protected void addExtraAttributes(XmlStringBuilder xml) {
        super.addExtraAttributes(xml);
    }

    @Override
    public String getNamespace() {
        return NAMESPACE_V1;
    }
}
