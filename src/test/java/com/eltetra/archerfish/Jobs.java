package com.eltetra.archerfish;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.concurrent.atomic.AtomicInteger;

/** Waiting for the app's jobs (syncs, deletes) and the sync a job starts, which ends after the job itself. */
public final class Jobs {
    private static final AtomicInteger added = new AtomicInteger(), done = new AtomicInteger();
    private static int settled;

    private Jobs() {}

    /** Counts the app's jobs from now on (call before the app queues any). */
    public static void countJobs() {
        added.set(0);
        done.set(0);
        settled = 0;
        ChronicApplication.getInstance().getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobAdded(Job job) {
                added.incrementAndGet();
            }

            @Override
            public void onDone(Job job) {
                done.incrementAndGet();
            }
        });
    }

    /** Waits until every job queued so far has finished, and the sync they started with it. */
    public static void jobsDone() {
        Screen.idleUntil(() -> done.get() >= added.get() && !ChronicApplication.isSyncing);
        settled = added.get();
    }

    /** Waits for a job that the last step queues (in the background) and then for all jobs. */
    public static void nextJobsDone() {
        Screen.idleUntil(() -> added.get() > settled);
        jobsDone();
    }
}
