package com.eltetra.archerfish.otto.event;

/**
 * Empty bus event; posting it is the whole signal, matched by its class.
 */
public class DelContactEvent {
}
