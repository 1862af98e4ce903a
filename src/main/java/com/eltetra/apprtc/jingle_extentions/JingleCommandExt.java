/*
 * Represents a command as an empty command element whose name attribute selects the action, with
 * optional focus coordinates and flash brightness. The name is held as a dashed string, and
 * getName maps it back to a CommandName constant by reversing the underscore-to-dash mapping used
 * by CommandName.toString. Focus coordinates and brightness stay strings and are written only when
 * non-empty.
 */
package com.eltetra.apprtc.jingle_extentions;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class JingleCommandExt implements NamedElement {
    public static final String ELEMENT = "command";
    public static final String ATTRIBUTE_NAME_NAME = "name";
    public static final String ATTRIBUTE_NAME_FOCUS_X = "x";
    public static final String ATTRIBUTE_NAME_FOCUS_Y = "y";
    public static final String ATTRIBUTE_NAME_FLASH_BRIGHTNESS = "brightness";

    public enum CommandName {
        set_focus,
        take_photo,
        switch_to_rear_camera,
        switch_to_front_camera,
        turn_on_flash,
        turn_off_flash,
        adjust_flash_brightness,
        hide_body_outline,
        show_body_outline,
        start_deep_breathing,
        stop_deep_breathing,
        set_listening_location,
        ;

        // wire form uses '-' where the constant name has '_'
        private final String asString = name().replace('_', '-');

        public String toString() {
            return asString;
        }
    }


    private String name;
    private String focusX;
    private String focusY;
    private String brightness;

    public JingleCommandExt(String name, String focusX, String focusY, String brightness) {
        this.name = name;
        this.focusX = focusX;
        this.focusY = focusY;
        this.brightness = brightness;
    }

    /**
     * Turns the stored dashed name back into a constant: "take-photo" becomes take_photo. A name
     * matching no constant makes valueOf throw IllegalArgumentException, and a null name throws
     * NullPointerException.
     */
    public CommandName getName() {
        return CommandName.valueOf(name.replace("-", "_"));
    }

    public String getFocusX() {
        return focusX;
    }

    public String getFocusY() {
        return focusY;
    }

    public String getBrightness() {
        return brightness;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        XmlStringBuilder xml = new XmlStringBuilder(this);

        xml.attribute(ATTRIBUTE_NAME_NAME, name);
        // x and y are written as a pair, gated only on x being non-empty; y is not checked on its
        // own.
        if (!TextUtils.isEmpty(focusX)) {
            xml.attribute(ATTRIBUTE_NAME_FOCUS_X, focusX);
            xml.attribute(ATTRIBUTE_NAME_FOCUS_Y, focusY);
        }
        // Example: brightness "50" adds brightness="50", while null or "" leaves the attribute
        // out.
        if (!TextUtils.isEmpty(brightness)) {
            xml.attribute(ATTRIBUTE_NAME_FLASH_BRIGHTNESS, brightness);
        }
        xml.closeEmptyElement();

        return xml;
    }
}
