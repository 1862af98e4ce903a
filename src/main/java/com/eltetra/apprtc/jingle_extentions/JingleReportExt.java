/*
 * Represents a status report as an empty report element whose name attribute identifies what is
 * reported, with optional status, brightness and device-name attributes. The name is kept as a
 * dashed string, and getName maps it back to a StatusName constant. status and brightness have
 * getters, while device-name is only ever written out.
 */
package com.eltetra.apprtc.jingle_extentions;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleReportExt implements NamedElement {
    public static final String ELEMENT = "report";
    public static final String ATTRIBUTE_NAME_NAME = "name";
    public static final String ATTRIBUTE_NAME_STATUS = "status";
    public static final String ATTRIBUTE_NAME_BRIGHTNESS = "brightness";
    public static final String ATTRIBUTE_NAME_DEVICE_NAME = "device-name";

    private String name;
    private String status;
    private String brightness;
    private String deviceName;

    public JingleReportExt(String name, String status, String brightness, String deviceName) {
        this.name = name;
        this.status = status;
        this.brightness = brightness;
        this.deviceName = deviceName;
    }

    /**
     * Reverses the dash mapping: "flash-status" becomes flash_status. An unknown name makes
     * valueOf throw IllegalArgumentException.
     */
    public StatusName getName() {
        return StatusName.valueOf(name.replace("-", "_"));
    }

    public String getStatus() {
        return status;
    }


    public String getBrightness(){return brightness;}

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);

        xml.attribute(ATTRIBUTE_NAME_NAME, name);
        // Each optional attribute is left out when null or empty. For example, name
        // "camera-status" with status "on" and nothing else gives <report name="camera-status"
        // status="on"/>.
        if (!TextUtils.isEmpty(status)) {
            xml.attribute(ATTRIBUTE_NAME_STATUS, status);
        }
        if (!TextUtils.isEmpty(brightness)) {
            xml.attribute(ATTRIBUTE_NAME_BRIGHTNESS, brightness);
        }
        if (!TextUtils.isEmpty(deviceName)) {
            xml.attribute(ATTRIBUTE_NAME_DEVICE_NAME, deviceName);
        }
        xml.closeEmptyElement();

        return xml;
    }

    public enum StatusName {
        camera_status,
        flash_status,
        take_photo_status,
        device_status,
        audio_mode,
        ;

        // wire form uses '-' where the constant name has '_'
        private final String asString = name().replace('_', '-');

        public String toString() {
            return asString;
        }
    }
}
