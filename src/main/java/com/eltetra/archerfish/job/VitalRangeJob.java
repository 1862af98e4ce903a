/*
 * Refreshes the user's vital risk ranges from the server and pushes them to the profile and the
 * display. onRun stops when no profile or app token exists, clearing the job queue. Otherwise the
 * success callback stores the returned map in the profile, saves it, flags the overview bar charts
 * for an update and posts events announcing new ranges and a display refresh.
 */
package com.eltetra.archerfish.job;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateVitalsDisplayEvent;
import com.eltetra.archerfish.otto.event.VitalRangeUpdateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.HashMap;

public class VitalRangeJob extends Job {

    public static final String TAG = "VitalRangeJob";
    public long jobId;

    private String userId;

    public VitalRangeJob() {
        super(new Params(500).requireNetwork().persist());
        // Reads user_id straight from the profile, so this constructor needs a signed-in profile
        // to exist.
        userId = ProfileHelper.getProfile().user_id;
        jobId = System.currentTimeMillis();
    }

    public VitalRangeJob(int priority) {
        super(new Params(priority).requireNetwork().persist());
        // Unlike the no-argument constructor, this one never reads the profile, so it can be built
        // with none present.
        jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "VitalRangeJob job onAdded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "VitalRangeJob job onRun start");
        if (isLogout()) {
            return;
        }
        HttpManager.getInstance().getVitalRangeSync(new IResponse<HashMap<Long, VitalRiskRange>>() {
            @Override
            public void onSuccess(HashMap<Long, VitalRiskRange> res) {
                // The Long-keyed map from the server goes to the profile as received; the profile
                // is saved only after this update so the stored copy holds the new ranges.
                ProfileHelper.getProfile().updateVitalRanges(res);
                ProfileHelper.saveProfile(ProfileHelper.getProfile());
                CommonUtils.shouldUpdateOverviewBarCharts(true);
                // Events follow the save, so a subscriber that rereads the profile sees the new
                // ranges.
                OttoConfig.getInstance().post(new VitalRangeUpdateEvent());
                OttoConfig.getInstance().post(new UpdateVitalsDisplayEvent(false));
            }

            @Override
            public void onError(ResponseError error) {
            }
        });
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "VitalRangeJob job onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "VitalRangeJob job shouldReRunOnThrowable:" + throwable.getMessage());
        return RetryConstraint.CANCEL;
    }

    private boolean isLogout() {
        Log.i(TAG, "===isLogout");
        if (ProfileHelper.getProfile() == null) {
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        } else {
            String app_token = ChronicApplication.getInstance().getAppToken();
            if (TextUtils.isEmpty(app_token)) {
                ChronicApplication.getInstance().getJobManager().clear();
                return true;
            }
        }
        return false;
    }
}
