/*
 * Bus event wrapping one CMessageModel, stored by reference exactly as given.
 */
package com.eltetra.archerfish.otto.event;

import com.eltetra.archerfish.data.dbentity.CMessageModel;

public class TextMessageEvent {
    public CMessageModel message;

    public TextMessageEvent(CMessageModel message) {
        this.message = message;
    }
}
