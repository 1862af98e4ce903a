package com.eltetra.archerfish.otto.event;

/**
 * Bus event holding a single int state. The class defines three state codes, 1 to 3.
 */
public class EcgStateEvent {
    public static final int EXCEPTION = 1;
    public static final int TRANSFORMING = 2;
    public static final int SEARCHING = 3;

    public int state;

    public EcgStateEvent(int state) {
        this.state = state;
    }
}
