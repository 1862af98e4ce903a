package com.eltetra.archerfish.otto.event;

/**
 * Bus event with a single flag that tells subscribers whether to reload data.
 */
public class UpdateVitalsDisplayEvent {
    public boolean shouldReloadData;

    public UpdateVitalsDisplayEvent(boolean shouldReloadData) {
        this.shouldReloadData = shouldReloadData;
    }
}
