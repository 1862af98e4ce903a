/*
 * Serializes a file transfer outcome as a reason element wrapping one empty child named after the
 * FileReason constant.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleFileReasonExt implements NamedElement {
    public static final String ELEMENT = "reason";

    /**
     * The success default is always overwritten by the only constructor.
     */
    private FileReason reasonResult = FileReason.success;

    public FileReason getFileReason() {
        return reasonResult;
    }

    public JingleFileReasonExt(FileReason reason) {
        reasonResult = reason;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {

        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // Example: timeout yields <reason><timeout/></reason>. The constant names are the wire
        // names, so renaming one changes the output.
        xml.halfOpenElement(reasonResult.name());
        xml.closeEmptyElement();
        xml.closeElement(this);

        return xml;
    }

    public enum FileReason {
        cancel,
        success,
        decline,
        busy,
        fail,
        timeout,
        invalidhash,
    }
}
