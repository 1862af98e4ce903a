/*
 * Job service whose start and stop only log, through a Logger with output off. Both return false,
 * so no work continues and nothing is rescheduled.
 */
package com.eltetra.apprtc;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobScheduleService extends JobService {


	private Logger logger = new Logger("JobScheduleService",false);

	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		logger.i("onStartJob");
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		logger.i("onStopJob");
		return false;
	}

}
