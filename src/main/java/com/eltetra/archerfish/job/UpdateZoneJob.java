/*
 * Queue job that only logs its lifecycle: running it does nothing beyond a log line, and a
 * throwable cancels it without retry.
 */
package com.eltetra.archerfish.job;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class UpdateZoneJob extends Job {

    private static final String TAG = UpdateZoneJob.class.getSimpleName();
    public long jobId = System.currentTimeMillis();

    public UpdateZoneJob() {
        // Priority 500 and may run offline; without persist it lives only in memory and is lost if
        // the process ends.
        super(new Params(500).setRequiresNetwork(false));
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "UpdateZoneJob===onAdded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "UpdateZoneJob===onRun");
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "UpdateZoneJob===onCancel ");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "UpdateZoneJob job shouldReRunOnThrowable:" + throwable.getMessage());
        return RetryConstraint.CANCEL;
    }
}
