package com.eltetra.archerfish.otto.event;

import com.eltetra.archerfish.entity.Visit;

/**
 * Bus event carrying one Visit object, stored by reference.
 */
public class UpdateVisitEvent {
    public Visit visit;

    public UpdateVisitEvent(Visit visit) {
        this.visit = visit;
    }
}
