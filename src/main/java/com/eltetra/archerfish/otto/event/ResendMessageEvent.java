package com.eltetra.archerfish.otto.event;

/**
 * Bus event naming one message, by id, to resend.
 */
public class ResendMessageEvent {
    public long msgId;

    public ResendMessageEvent(long msgId) {
        this.msgId = msgId;
    }
}
