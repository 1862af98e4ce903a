/*
 * Callback that turns an incoming MyJingle request into a reply IQ.
 */
package com.eltetra.apprtc.jingle_extentions;

import org.jivesoftware.smack.packet.IQ;

public interface MyJingleSessionHandler {


    IQ handleJingleSessionRequest(MyJingle jingle);


}
