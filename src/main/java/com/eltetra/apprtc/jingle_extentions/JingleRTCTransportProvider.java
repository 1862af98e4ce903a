/*
 * Parses a transport element into a JingleRTCTransport. It collects one
 * JingleRTCTransportCandidate per candidate child by reading that child's four attributes, and
 * returns when the closing transport tag is reached. Start tags with other names are ignored
 * without skipping their contents, and other end tags just continue the loop.
 */
package com.eltetra.apprtc.jingle_extentions;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.jingle.element.JingleContentTransportCandidate;
import org.jivesoftware.smackx.jingle.provider.JingleContentTransportProvider;
import org.xmlpull.v1.XmlPullParser;

public class JingleRTCTransportProvider extends JingleContentTransportProvider<JingleRTCTransport> {

    @Override
    public JingleRTCTransport parse(XmlPullParser parser, int initialDepth) throws Exception {

        List<JingleContentTransportCandidate> list = new ArrayList<>();
        while(true){
            // nextTag skips whitespace-only text, so the switch sees only start and end tags.
            int eventType = parser.nextTag();
            String tagName = parser.getName();
            switch (eventType){
                case XmlPullParser.START_TAG:{
                    switch (tagName){
                        case "candidate":{
                            // Integer.valueOf throws NumberFormatException when sdpMLineIndex is
                            // missing or not a whole number; "1" parses to 1. The other three
                            // attributes stay null when missing.
                            JingleRTCTransportCandidate candidate = new JingleRTCTransportCandidate(
                                    parser.getAttributeValue(null, JingleRTCTransportCandidate.ATTR_SDP_MID),
                                    Integer.valueOf(parser.getAttributeValue(null, JingleRTCTransportCandidate.ATTR_SDP_MLINE_INDEX)),
                                    parser.getAttributeValue(null, JingleRTCTransportCandidate.ATTR_SDP),
                                    parser.getAttributeValue(null, JingleRTCTransportCandidate.ATTR_SERVER_URL));

                            list.add(candidate);
                        }break;
                    }
                    break;
                }
                case XmlPullParser.END_TAG:{
                    switch (tagName){
                        // Candidates are returned in document order.
                        case "transport":{
                            JingleRTCTransport transport = new JingleRTCTransport(list);
                            return transport;
                        }
                    }
                }break;
            }
        }
    }
}
