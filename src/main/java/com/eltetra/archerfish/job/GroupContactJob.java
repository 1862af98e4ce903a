/*
 * Refreshes the user's groups and contacts from the server and reacts to a deactivated management
 * group. onRun stops, wiping the whole job queue, if the profile or app token is gone. A
 * successful group fetch first clears the application's cached group list; an empty or null result
 * then deletes all local group contacts and posts GroupContactUpdateEvent. Otherwise the groups
 * are scanned, and the first deactivated management group found for a member whose member_id
 * contains "#" triggers a server logout and a return to the splash screen; if none matches,
 * contacts are fetched and the event is posted on success.
 */
package com.eltetra.archerfish.job;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.source.GroupContactSource;
import com.eltetra.archerfish.entity.Group;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.GroupContactUpdateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;

import java.util.List;

public class GroupContactJob extends Job {

    public static final String TAG = "GroupContactJob";
    private static final Logger logger = new Logger("GroupContactJob", false);
    private String userId;
    public long jobId;

    public GroupContactJob() {
        super(new Params(JobConstants.NORMAL_PRIORITY).requireNetwork().persist());
        // Needs a current profile at construction; with none the constructor throws.
        userId = ProfileHelper.getProfile().user_id;
        jobId = System.currentTimeMillis();
    }

    public GroupContactJob(int priority) {
        super(new Params(priority).requireNetwork().persist());
        jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "GroupContactJob job onAdded");

    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "GroupContactJob job onRun start");

        if (isLogout()) {
            return;
        }


        HttpManager.getInstance().getGroupsSync(new IResponse<List<Group>>() {
            @Override
            public void onSuccess(List<Group> groupList) {
                // Cleared before any branch, including the early return when the profile is
                // missing.
                ChronicApplication.getInstance().clearGroupList();
                if (groupList == null || groupList.isEmpty()) {
                    GroupContactSource.getInstance().deleteAll();
                    OttoConfig.getInstance().post(new GroupContactUpdateEvent());
                    return;
                }
                PatientProfile me = ProfileHelper.getProfile();
                if (me == null) return;
                for (Group group : groupList) {
                    logger.d("group.name=" + group.name + "|group.activated=" + group.activated + "|user_id=" + me.member_id);
                    // a deactivated management group logs out its members
                    if (group.is_management_group && !group.activated && me.member_id.contains("#")) {
                        // Both callbacks run the same cleanUp, so the local logout happens whether
                        // or not the server call succeeds.
                        HttpManager.getInstance().logout(new IResponse<String>() {
                            @Override
                            public void onSuccess(String result) {
                                cleanUp();
                            }

                            @Override
                            public void onError(ResponseError error) {
                                cleanUp();
                            }

                            private void cleanUp() {
                                ChronicApplication application = ChronicApplication.getInstance();
                                // The lambda runs as the callback of cleanupBeforeLogout, moving
                                // to the splash screen and showing the deactivated notice.
                                application.cleanupBeforeLogout(() -> {
                                    SplashActivity.exitToSplash(ChronicApplication.getCurrentActivity());
                                    Toast.makeText(application.getApplicationContext(),
                                            R.string.account_deactivated, Toast.LENGTH_SHORT).show();
                                });
                            }
                        });
                        // Leaves the loop and skips the contact fetch, so later groups are not
                        // checked and no update event is posted.
                        return;
                    }
                }

                // The contact list is not used here; success only posts the update event for
                // subscribers.
                HttpManager.getInstance().getContactSync(1L, new IResponse<List<PatientProfile>>() {
                    @Override
                    public void onSuccess(List<PatientProfile> response) {
                        OttoConfig.getInstance().post(new GroupContactUpdateEvent());
                    }

                    @Override
                    public void onError(ResponseError error) {

                    }
                });
            }

            // Group fetch errors are ignored: the cached list stays as it was and no event is
            // posted.
            @Override
            public void onError(ResponseError error) {

            }
        });
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "GroupContactJob job onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "GroupContactJob job shouldReRunOnThrowable:" + throwable.getMessage());

        // Any throwable cancels the job instead of retrying.
        return RetryConstraint.CANCEL;
    }

    private boolean isLogout() {

        Log.i(TAG, "===isLogout");

        // log out when profile is null
        if (ProfileHelper.getProfile() == null) {

            // clear() drops every queued job, not only this one.
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        }

        // log out when token is null
        if (TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())) {
            ChronicApplication.getInstance().getJobManager().clear();
            return true;
        }

        return false;
    }

}
