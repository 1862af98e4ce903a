/*
 * String key constants; implementing classes can use them without qualification.
 */
package com.eltetra.apprtc;

public interface XmppConstants {

    String XMPP_FILE = "xmpp_file";

    String USERNAME = "username";

    String PASSWORD = "password";


}
