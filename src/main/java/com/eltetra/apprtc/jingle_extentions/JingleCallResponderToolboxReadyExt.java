/*
 * Holds five boolean feature flags, fixed at construction, and serializes them as a toolbox
 * element with one text child per flag. The children are always written in the order camera,
 * usbcamera, stethoscope, audiorecord, measure, and each holds the string true or false.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleCallResponderToolboxReadyExt implements NamedElement{
    public static final String ELEMENT = "toolbox";
    public static final String CAMERA = "camera";//boolean
    public static final String USBCAMERA = "usbcamera";//boolean
    public static final String STETHOSCOPE = "stethoscope";//boolean
    public static final String AUDIORECORD = "audiorecord";//boolean
    public static final String MEASURE = "measure";//boolean

    private boolean camera;
    private boolean usbcamera;
    private boolean stethoscope;
    private boolean audiorecord;
    private boolean measure;


    public JingleCallResponderToolboxReadyExt(boolean camera,
                                              boolean usbcamera,
                                              boolean stethoscope,
                                              boolean audiorecord,
                                              boolean measure){

        this.camera = camera;
        this.usbcamera = usbcamera;
        this.stethoscope = stethoscope;
        this.audiorecord = audiorecord;
        this.measure = measure;

    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);

        // Closes the <toolbox start tag so the flag elements that follow become its children.
        xml.rightAngleBracket();
        // String.valueOf gives "true" or "false", so camera=true yields <camera>true</camera>.
        xml.element(CAMERA, String.valueOf(camera));
        xml.element(USBCAMERA, String.valueOf(usbcamera));
        xml.element(STETHOSCOPE, String.valueOf(stethoscope));
        xml.element(AUDIORECORD, String.valueOf(audiorecord));
        xml.element(MEASURE, String.valueOf(measure));
        // Writes </toolbox>, matching the name returned by getElementName.
        xml.closeElement(ELEMENT);

        return xml;
    }
}
