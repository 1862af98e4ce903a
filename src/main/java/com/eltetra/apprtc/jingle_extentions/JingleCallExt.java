/*
 * Builds an empty call element whose single attribute records which kind of call is being started.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleCallExt implements NamedElement {
    public static final String ELEMENT = "call";
    public static final String CREATOR_ATTRIBUTE_NAME = "type";

    public enum CallType {
        StartVideocall,
        StartVoicecall,
    }

    private final CallType callType;

    public CallType getCallType() {
        return callType;
    }

    public JingleCallExt(CallType callType) {
        this.callType = callType;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // The value is the enum constant's name, so StartVoicecall serializes as <call
        // type="StartVoicecall"/>, and renaming a constant changes the wire form.
        xml.attribute(JingleCallExt.CREATOR_ATTRIBUTE_NAME, callType);
        xml.closeEmptyElement();

        return xml;
    }
}
