/*
 * Turns a Jingle IQ element into a MyJingle through its builder. Top-level attributes are read
 * first, while the parser still sits on the start tag, so the caller must pass it positioned
 * there. A loop then handles each child start tag by element name and stores the result on the
 * builder, until it reaches the end tag at the starting depth. Content children are delegated to
 * parseJingleContent, which looks up description and transport providers by namespace in
 * JingleContentProviderManager and falls back to generic wrappers. How reason children are read
 * depends on whether a fileid attribute was present.
 */
package com.eltetra.apprtc.jingle_extentions;

import android.text.TextUtils;

import java.util.logging.Logger;

import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.parsing.StandardExtensionElementProvider;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.jivesoftware.smackx.jingle.element.JingleContent;
import org.jivesoftware.smackx.jingle.element.JingleContentDescription;
import org.jivesoftware.smackx.jingle.element.JingleContentTransport;
import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.jivesoftware.smackx.jingle.element.UnknownJingleContentDescription;
import org.jivesoftware.smackx.jingle.element.UnknownJingleContentTransport;
import org.jivesoftware.smackx.jingle.provider.JingleContentDescriptionProvider;
import org.jivesoftware.smackx.jingle.provider.JingleContentProviderManager;
import org.jivesoftware.smackx.jingle.provider.JingleContentTransportProvider;
import org.jivesoftware.smackx.jingle.provider.JingleProvider;
import org.xmlpull.v1.XmlPullParser;

public class MyJingleProvider extends IQProvider<MyJingle> {
    /**
     * The logger is named after Smack's JingleProvider class, so records from this parser are
     * filed under that name.
     */
    private static final Logger LOGGER = Logger.getLogger(JingleProvider.class.getName());

    /**
     * initialDepth is the depth of the jingle start tag. An unknown child is only logged; its own
     * nested start tags are still visited by the same loop and dispatched by name.
     */
    @Override
    public MyJingle parse(XmlPullParser parser, int initialDepth) throws Exception {
        MyJingle.Builder jb = MyJingle.getBuilder();

        String action = parser.getAttributeValue("", "action");
        // The action is set only when the attribute exists, so fromString is never given null.
        if (action != null) {
            jb.setAction(MyJingleAction.fromString(action));
        }
        jb.setInitiator(ParserUtils.getFullJidAttribute(parser, "initiator"));
        jb.setResponder(ParserUtils.getFullJidAttribute(parser, "responder"));
        jb.setSessionId(parser.getAttributeValue("", "sid"));

        // The value is kept in a local because the reason case uses it later to choose between a
        // standard reason and a file reason.
        String fileid = parser.getAttributeValue("", "fileid");
        jb.setFileId(fileid);
        // mode and mid are copied as raw strings and may be null.
        jb.setMode(parser.getAttributeValue("", "mode"));
        jb.setMid(parser.getAttributeValue("", "mid"));

        // Parse child elements until </jingle>
        while (true) {
            // next() reports every event, including text, but only start and end tags are acted
            // on.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String eleName = parser.getName();
                switch (eleName) {
                    case "report": {
                        // Report attributes are passed through unparsed, and any missing one
                        // arrives as null.
                        String id = parser.getAttributeValue("", "name");
                        String status = parser.getAttributeValue("", "status");
                        String bright = parser.getAttributeValue("", "brightness");
                        String deviceName = parser.getAttributeValue("", "device-name");
                        jb.setReport(new JingleReportExt(id, status, bright, deviceName));
                        break;
                    }
                    case "command": {
                        String id = parser.getAttributeValue("", "name");
                        String coord_x = parser.getAttributeValue("", "x");
                        String coord_y = parser.getAttributeValue("", "y");
                        String bright = parser.getAttributeValue("", "brightness");
                        jb.setCommand(new JingleCommandExt(id, coord_x, coord_y, bright));

                        break;
                    }
                    case "call": {
                        // valueOf needs the exact name of an enum constant. An unknown type throws
                        // IllegalArgumentException and a missing one throws NullPointerException,
                        // and either exception leaves parse.
                        String type = parser.getAttributeValue(null, "type");
                        jb.setCallExt(JingleCallExt.CallType.valueOf(type));
                        break;
                    }
                    case "video": {
                        // Each dimension defaults to 0 when its attribute is missing or empty. For
                        // example, height-ideal="720" alone yields ideal height 720 and 0 for the
                        // other five. A non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        int videoIdealHeight = 0;
                        int videoIdealWidth = 0;

                        int videoMaxHeight = 0;
                        int videoMaxWidth = 0;

                        int videoMinHeight = 0;
                        int videoMinWidth = 0;

                        String temp = parser.getAttributeValue(null, "height-ideal");
                        if (!TextUtils.isEmpty(temp)) {
                            videoIdealHeight = Integer.valueOf(parser.getAttributeValue(null, "height-ideal"));
                        }
                        temp = parser.getAttributeValue(null, "width-ideal");
                        if (!TextUtils.isEmpty(temp)) {
                            videoIdealWidth = Integer.valueOf(parser.getAttributeValue(null, "width-ideal"));
                        }

                        temp = parser.getAttributeValue(null, "height-max");
                        if (!TextUtils.isEmpty(temp)) {
                            videoMaxHeight = Integer.valueOf(parser.getAttributeValue(null, "height-max"));
                        }
                        temp = parser.getAttributeValue(null, "width-max");
                        if (!TextUtils.isEmpty(temp)) {
                            videoMaxWidth = Integer.valueOf(parser.getAttributeValue(null, "width-max"));
                        }

                        temp = parser.getAttributeValue(null, "height-min");
                        if (!TextUtils.isEmpty(temp)) {
                            videoMinHeight = Integer.valueOf(parser.getAttributeValue(null, "height-min"));
                        }
                        temp = parser.getAttributeValue(null, "width-min");
                        if (!TextUtils.isEmpty(temp)) {
                            videoMinWidth = Integer.valueOf(parser.getAttributeValue(null, "width-min"));
                        }

                        jb.setJingleCallResponderVideoReady(new JingleCallResponderVideoReadyExt(videoIdealHeight, videoIdealWidth,
                                videoMaxHeight, videoMaxWidth, videoMinHeight, videoMinWidth));
                        break;
                    }
                    case "audio":
                        // The element carries no attributes, so its presence alone sets an empty
                        // audio extension.
                        jb.setJingleCallResponderAudioReady(new JingleCallResponderAudioReadyExt());
                        break;
                    case "content": {
                        // Add a new jingle content
                        int depth = parser.getDepth();
                        // parseJingleContent consumes everything up to the content end tag, so
                        // this loop resumes after it.
                        JingleContent content = parseJingleContent(parser, depth);
                        jb.addJingleContent(content);
                        break;
                    }
                    case "reason":
                        // With no fileid, the name of the first child element becomes a standard
                        // JingleReason. With a fileid, that name must match a FileReason constant
                        // exactly, or valueOf throws.
                        if (TextUtils.isEmpty(fileid)) {
                            // The reason name is taken from the next start tag, skipping any
                            // whitespace after <reason>.
                            parser.nextTag();
                            eleName = parser.getName();
                            JingleReason reason;
                            if (eleName.equals("alternative-session")) {
                                // For alternative-session, the text of the next element is taken
                                // as the alternative session id.
                                parser.nextTag();
                                String altSession = parser.nextText();
                                reason = new JingleReason.AlternativeSession(altSession);
                            } else {
                                reason = new JingleReason(JingleReason.Reason.fromString(eleName));
                            }
                            jb.setReason(reason);
                        } else {
                            parser.nextTag();
                            JingleFileReasonExt.FileReason fileReason = JingleFileReasonExt.FileReason.valueOf(parser.getName());

                            jb.setFileReasonExt(fileReason);
                        }
                        break;
                    default:
                        LOGGER.severe("Unknown Jingle element: " + eleName);
                        break;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Checking the depth keeps nested end tags, such as those of report or command,
                // from ending the loop. Only the end tag at initialDepth does.
                if (parser.getDepth() == initialDepth) {
                    // Break if we hit </jingle>
                    break;
                }
            }
        }
        return jb.build();
    }

    /**
     * Reads one content element whose start tag sits at initialDepth. creator is required and
     * senders is optional. The loop then visits child tags and builds the content once it reaches
     * the end tag at initialDepth.
     */
    public static JingleContent parseJingleContent(XmlPullParser parser, int initialDepth) throws Exception {
        JingleContent.Builder jcb = JingleContent.getBuilder();

        // A missing creator attribute makes valueOf throw NullPointerException, and a name that
        // matches no Creator constant throws IllegalArgumentException.
        jcb.setCreator(JingleContent.Creator.valueOf(parser.getAttributeValue("", "creator")));
        jcb.setDisposition(parser.getAttributeValue("", "disposition"));
        jcb.setName(parser.getAttributeValue("", "name"));
        String senders = parser.getAttributeValue("", "senders");
        // senders is converted only when present, so its absence leaves the builder's value
        // untouched.
        if (senders != null) {
            jcb.setSenders(JingleContent.Senders.valueOf(senders));
        }

        // Advance to description or transport
        while (true) {
            int eventType = parser.next();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    String namespace = parser.getNamespace();
                    switch (name) {
                        case "description": {
                            // The provider is chosen by the child's namespace, so different
                            // description formats can share the element name.
                            JingleContentDescriptionProvider descProvider = JingleContentProviderManager.getJingleContentDescriptionProvider(namespace);
                            JingleContentDescription description;

                            if (descProvider == null) {
                                // With no provider registered, the element is captured
                                // generically, which also moves the parser past its children.
                                StandardExtensionElement extensionWrapper = StandardExtensionElementProvider.INSTANCE.parse(parser);
                                description = new UnknownJingleContentDescription(extensionWrapper);
                            } else {
                                // The provider returns a general element type, hence the cast.
                                description = (JingleContentDescription) descProvider.parse(parser);
                            }
                            jcb.setDescription(description);
                            break;
                        }
                        case "transport": {
                            JingleContentTransportProvider transProvider = JingleContentProviderManager.getJingleContentTransportProvider(namespace);
                            JingleContentTransport transport;

                            if (transProvider == null) {
                                StandardExtensionElement extensionWrapper = StandardExtensionElementProvider.INSTANCE.parse(parser);
                                transport = new UnknownJingleContentTransport(extensionWrapper);
                            } else {
                                transport = (JingleContentTransport) transProvider.parse(parser);
                            }
                            jcb.setTransport(transport);
                            break;
                        }
                        default:
                            // An unknown element is only logged. Its children keep flowing through
                            // this loop, and the depth check below stops them from ending it
                            // early.
                            LOGGER.severe("Unknown Jingle content element: " + name);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The end tags of description, transport and their children lie deeper than
                    // initialDepth, so they fall through to the next event.
                    if (parser.getDepth() == initialDepth) {
                        // Break if we hit </content>, this check is needed because of unknown embedded child extensions
                        return jcb.build();
                    }
                    break;
            }
        }
    }
}
