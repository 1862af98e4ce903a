/*
 * Parses the children of a file-transfer description into one JingleFileElement and returns it
 * wrapped in a JingleFileDescription. A loop walks the tags, captures the text of each recognised
 * child into a local variable and skips any other element together with its subtree. It returns as
 * soon as the closing file tag is reached.
 */
package com.eltetra.apprtc.jingle_extentions;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smackx.jingle.element.JingleContentDescription;
import org.jivesoftware.smackx.jingle.provider.JingleContentDescriptionProvider;
import org.xmlpull.v1.XmlPullParser;

public class JingleFileDescriptionProvider extends JingleContentDescriptionProvider {

    @Override
    public JingleContentDescription parse(XmlPullParser parser, int initialDepth) throws Exception {
        // Each value stays null when its child element is absent. The source element's text goes
        // into status, which the JingleFileElement constructor stores as source.
        String tag = null, mediaType = null, name = null, size = null, hash = null, desc = null, status = null;
        while (true) {
            // nextTag passes over whitespace-only text, so only start and end tags reach the
            // switch.
            int eventType = parser.nextTag();
            String tname = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    switch (tname) {
                        case "desc":
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next nextTag moves past that tag.
                            desc = parser.nextText();
                            break;
                        case "tag":
                            tag = parser.nextText();
                            break;
                        case "media-type":
                            mediaType = parser.nextText();
                            break;
                        case "name":
                            name = parser.nextText();
                            break;
                        case "size":
                            size = parser.nextText();
                            break;
                        case "hash":
                            hash = parser.nextText();
                            break;
                        case "source":
                            status = parser.nextText();
                            break;
                        default:
                            // The file start tag itself is not skipped, so its children are read
                            // by this loop. Any other element is consumed up to its own end tag at
                            // the same depth; for example, <thumbnail><x/></thumbnail> is passed
                            // over whole.
                            if (!JingleFileElement.NAME.equals(tname)) {
                                int depth = parser.getDepth();
                                int event;
                                do {
                                    event = parser.next();
                                } while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth) && event != XmlPullParser.END_DOCUMENT);
                            }
                            break;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    switch (tname) {
                        case JingleFileElement.NAME:
                            JingleFileElement fileElement = new JingleFileElement(tag, mediaType, name, size, hash, desc, status);
                            List<NamedElement> list = new ArrayList<>();
                            list.add(fileElement);
                            return new JingleFileDescription(list);
                        default:
                            break;
                    }
                // END_TAG falls through to here, so a closing tag other than file only lets the
                // loop continue.
                default:
                    break;
            }
        }
    }
}
