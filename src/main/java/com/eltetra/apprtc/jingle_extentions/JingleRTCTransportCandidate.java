/*
 * Holds one ICE candidate as its SDP media id, media line index, SDP text and server URL. It
 * serializes them as four attributes of one empty element whose name comes from the inherited
 * getElementName.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.jingle.element.JingleContentTransportCandidate;

public class JingleRTCTransportCandidate extends JingleContentTransportCandidate {
    public static final String ATTR_SDP_MID="sdpMid";
    public static final String ATTR_SDP_MLINE_INDEX="sdpMLineIndex";
    public static final String ATTR_SDP="sdp";
    public static final String ATTR_SERVER_URL="serverUrl";

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    public final String serverUrl;

    public JingleRTCTransportCandidate(String _mid,int _mLineIndex,String _sdp,String _url) {
        sdpMid = _mid;
        sdpMLineIndex = _mLineIndex;
        sdp = _sdp;
        serverUrl = _url;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(this);

        xml.attribute(ATTR_SDP_MID, sdpMid);
        // The index is written as a decimal number: 0 gives sdpMLineIndex="0", which
        // JingleRTCTransportProvider reads back with Integer.valueOf.
        xml.attribute(ATTR_SDP_MLINE_INDEX, sdpMLineIndex);
        xml.attribute(ATTR_SDP, sdp);
        xml.attribute(ATTR_SERVER_URL, serverUrl);

        xml.closeEmptyElement();
        return xml;
    }
}
