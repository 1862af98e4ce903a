/*
 * Carries six integer video dimensions (ideal, maximum and minimum, each for height and width) and
 * serializes them as attributes of one empty video element. The values are stored as given with no
 * range checks, so nothing here ensures that min is at most ideal or that ideal is at most max.
 * The getters return the values unchanged.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleCallResponderVideoReadyExt implements NamedElement {
    public static final String ELEMENT = "video";
    public static final String HEIGHT_IDEAL = "height-ideal";
    public static final String WIDTH_IDEAL = "width-ideal";
    public static final String HEIGHT_MAX = "height-max";
    public static final String WIDTH_MAX = "width-max";
    public static final String HEIGHT_MIN = "height-min";
    public static final String WIDTH_MIN = "width-min";

    private int heightIdeal;
    private int widthIdeal;
    private int heightMax;
    private int widthMax;
    private int heightMin;
    private int widthMin;

    /**
     * All six parameters are int, so the compiler cannot catch swapped arguments; the order is
     * height then width for ideal, then for max, then for min.
     */
    public JingleCallResponderVideoReadyExt(int heightIdeal,
                                            int widthIdeal,
                                            int heightMax,
                                            int widthMax,
                                            int heightMin,
                                            int widthMin) {
        this.heightIdeal = heightIdeal;
        this.widthIdeal = widthIdeal;
        this.heightMax = heightMax;
        this.widthMax = widthMax;
        this.heightMin = heightMin;
        this.widthMin = widthMin;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);

        xml.attribute(HEIGHT_IDEAL, heightIdeal);
        xml.attribute(WIDTH_IDEAL, widthIdeal);
        xml.attribute(HEIGHT_MAX, heightMax);
        xml.attribute(WIDTH_MAX, widthMax);
        xml.attribute(HEIGHT_MIN, heightMin);
        xml.attribute(WIDTH_MIN, widthMin);
        // Example: arguments (480, 640, 720, 1280, 240, 320) produce <video height-ideal="480"
        // width-ideal="640" height-max="720" width-max="1280" height-min="240" width-min="320"/>.
        xml.closeEmptyElement();

        return xml;
    }

    public int getHeightIdeal(){return heightIdeal;}
    public int getWidthIdeal(){return widthIdeal;}

    public int getHeightMax(){return heightMax;}
    public int getWidthMax(){return widthMax;}

    public int getHeightMin(){return heightMin;}
    public int getWidthMin(){return widthMin;}


}
