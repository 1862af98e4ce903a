/*
 * Reports the file-transfer namespace for a Jingle content description built from the given child
 * elements; everything else, including how the children are kept and serialized, is inherited from
 * JingleContentDescription.
 */
package com.eltetra.apprtc.jingle_extentions;

import java.util.List;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smackx.jingle.element.JingleContentDescription;

public class JingleFileDescription extends JingleContentDescription {
    public static final String NAMESPACE = "urn:xmpp:jingle:apps:file-transfer:0";

    public JingleFileDescription(List<? extends NamedElement> descElements) {
        super(descElements);
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
