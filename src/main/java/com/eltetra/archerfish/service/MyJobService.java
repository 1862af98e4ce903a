package com.eltetra.archerfish.service;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.eltetra.archerfish.ui.ChronicApplication;

public class MyJobService extends FrameworkJobSchedulerService
{
    @Override
    protected JobManager getJobManager()
    {

        // Hands the framework scheduler the application's single JobManager.
        return ChronicApplication.getInstance().getJobManager();
    }
}
