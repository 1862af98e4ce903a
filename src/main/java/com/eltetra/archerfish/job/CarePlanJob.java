/*
 * Fetches the user's care plan from the server, stores it in the saved profile, then announces the
 * change on the event bus. onRun first checks that a profile and app token still exist; if either
 * is gone it wipes the whole job queue and stops, and the same check runs again when the response
 * arrives. The result replaces the profile's care_plan field, a null list included, and errors are
 * ignored. The job needs network, is persisted by the queue, and is dropped rather than retried on
 * any throwable.
 */
package com.eltetra.archerfish.job;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.entity.CarePlan;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.CarePlanUpdateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.List;

public class CarePlanJob extends Job {

    public static final String TAG = "CarePlanJob";

    private String userId;
    /**
     * Creation time in milliseconds, kept as a public handle on the job; two jobs built in the
     * same millisecond share it.
     */
    public long jobId;

    /**
     * Reads user_id from the current profile, so a profile must exist when this constructor runs
     * or it throws.
     */
    public CarePlanJob() {
        super(new Params(JobConstants.NORMAL_PRIORITY).requireNetwork().persist());
        userId = ProfileHelper.getProfile().user_id;
        jobId = System.currentTimeMillis();
    }

    public CarePlanJob(int priority) {
        super(new Params(priority).requireNetwork().persist());
        jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "CarePlanJob job onAdded");

    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "CarePlanJob job onRun start");

        if(isLogout()){
            return;
        }

        HttpManager.getInstance().getCarePlanSync(new IResponse<List<CarePlan>>() {
            @Override
            public void onSuccess(List<CarePlan> care_plan) {

                // Checked again because the user may have logged out while the request was in
                // flight; without it the plan would be written into the profile after logout.
                if(isLogout()){
                    return;
                }

                if(care_plan == null){
                    ProfileHelper.getProfile().care_plan = null;
                }else{
                    ProfileHelper.getProfile().care_plan = care_plan;
                }

                // The profile is saved before the event is posted, so subscribers that reload it
                // see the new plan.
                ProfileHelper.saveProfile(ProfileHelper.getProfile());
                OttoConfig.getInstance().post(new CarePlanUpdateEvent());

            }
            @Override
            public void onError(ResponseError error) {

            }
        });
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "CarePlanJob job onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "CarePlanJob job shouldReRunOnThrowable:" + throwable.getMessage());

        // Any throwable cancels the job instead of retrying, so a failed fetch waits until another
        // CarePlanJob is queued.
        return RetryConstraint.CANCEL;
    }

    private boolean isLogout(){

        Log.i(TAG, "===isLogout");

        // log out when profile is null
        if (ProfileHelper.getProfile() == null){

            // clear() removes every pending job in the manager, not just this one, so nothing
            // queued for the logged-out user runs.
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        }

        // log out when token is null
        if(TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())) {
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        }

        return false;
    }

}
