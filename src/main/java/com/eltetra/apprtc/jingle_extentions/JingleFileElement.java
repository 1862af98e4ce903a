/*
 * Models one file's metadata and serializes it as a file element with the children desc, tag,
 * media-type, name, size, source and hash, in that order. The constructor takes the same values
 * that JingleFileDescriptionProvider collects, so a parsed element can be written out again.
 * fileId is set separately and, like date and range, is not written to XML.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleFileElement implements NamedElement {
    public static final String NAME = "file";

    public static final String SOURCE_TAKE_PIC = "take-photo";
    public static final String SOURCE_OTHER = "other";

    private String date;
    private String range;
    private String desc;
    private String tag;
    private String mediaType;
    private String name;
    private String size;
    private String hash;
    private String fileId;
    private String source;

    /**
     * The last parameter is stored as source. Because every parameter is a String, the argument
     * order must match the call in JingleFileDescriptionProvider.
     */
    public JingleFileElement(String tag, String mediaType, String name, String size, String hash, String desc, String status) {
        this.tag = tag;
        this.mediaType = mediaType;
        this.name = name;
        this.size = size;
        this.hash = hash;
        this.desc = desc;
        this.source = status;
    }

    @Override
    public String getElementName() {
        return NAME;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder elementXml = new XmlStringBuilder(this);
        elementXml.rightAngleBracket();

        // Each text child is built in its own builder with its text escaped, then appended to the
        // file element.
        XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("desc");
        xmlStringBuilder.escape(desc);
        xmlStringBuilder.closeElement("desc");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("tag");
        xmlStringBuilder.escape(tag);
        xmlStringBuilder.closeElement("tag");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("media-type");
        xmlStringBuilder.escape(mediaType);
        xmlStringBuilder.closeElement("media-type");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("name");
        xmlStringBuilder.escape(name);
        xmlStringBuilder.closeElement("name");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("size");
        xmlStringBuilder.escape(size);
        xmlStringBuilder.closeElement("size");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        xmlStringBuilder.openElement("source");
        xmlStringBuilder.escape(source);
        xmlStringBuilder.closeElement("source");
        elementXml.append(xmlStringBuilder);

        xmlStringBuilder = new XmlStringBuilder();
        // hash is the only child with attributes, declaring the urn:xmpp:hashes:0 namespace and
        // algo sha-1. Its text is appended as given rather than passed through escape.
        xmlStringBuilder.halfOpenElement("hash");
        xmlStringBuilder.attribute("xmlns", "urn:xmpp:hashes:0");
        xmlStringBuilder.attribute("algo", "sha-1");
        xmlStringBuilder.rightAngleBracket();
        xmlStringBuilder.append(hash);
        xmlStringBuilder.closeElement("hash");
        elementXml.append(xmlStringBuilder);

        elementXml.closeElement(this);

        // Each call also prints the full element to standard output.
        System.out.println("===" + elementXml.toString());

        return elementXml;
    }

    public String getDesc() {
        return desc;
    }

    public String getTag() {
        return tag;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * fileId is reachable only through this setter and its getter and is never serialized.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Unlike toXML, this includes date, range and fileId, so it shows fields that the wire form
     * omits.
     */
    @Override
    public String toString() {
        return "JingleFileElement{" +
                "date='" + date + '\'' +
                ", range='" + range + '\'' +
                ", desc='" + desc + '\'' +
                ", tag='" + tag + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", size='" + size + '\'' +
                ", hash='" + hash + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
