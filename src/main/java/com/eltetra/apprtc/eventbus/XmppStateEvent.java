/*
 * Wraps one connection State value in an object that can be passed around as an event.
 */
package com.eltetra.apprtc.eventbus;

public class XmppStateEvent {

    public XmppStateEvent(State _state){
        currentState = _state;
    }

    public enum State{
        Connected,Closed, ClosedError, Authenticated
    }

    public State currentState;
}
