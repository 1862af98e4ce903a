package com.eltetra.archerfish.otto.event;

/**
 * Bus event with a sync status string and a job id. The no-argument constructor leaves them null
 * and 0.
 */
public class SyncStopEvent {
    public String syncStatus;
    public long jobId;

    public SyncStopEvent(){

    }

    public SyncStopEvent(String syncStatus, long jobId) {
        this.syncStatus = syncStatus;
        this.jobId = jobId;
    }
}
