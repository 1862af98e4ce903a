package com.eltetra.archerfish.otto.event;

/**
 * Bus event pairing a message id with an int send-status code.
 */
public class MessageSendStatusEvent {
    public long messageId;
    public int status;

    public MessageSendStatusEvent(long messageId, int status) {
        this.messageId = messageId;
        this.status = status;
    }
}
