/*
 * Serializes to a bare empty <audio/> element with no attributes or children, so the element's
 * presence is all it carries.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleCallResponderAudioReadyExt implements NamedElement {
    public static final String ELEMENT = "audio";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.closeEmptyElement();
        return xml;
    }
}
