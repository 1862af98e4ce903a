package com.eltetra.archerfish.otto.event;

/**
 * Bus event with an optional task id. The no-argument constructor leaves it null.
 */
public class UpdateTaskEvent{
    public Long task_id;

    public UpdateTaskEvent(Long task_id) {
        this.task_id = task_id;
    }

    public UpdateTaskEvent() {
        this.task_id = null;
    }
}
