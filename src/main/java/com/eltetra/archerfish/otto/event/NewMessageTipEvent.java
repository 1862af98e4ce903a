package com.eltetra.archerfish.otto.event;

/**
 * Empty bus event; its type alone carries the notice.
 */
public class NewMessageTipEvent {
}
