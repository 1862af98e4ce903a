/*
 * Pulls blacklist changes from the server since a saved timestamp and mirrors them into the local
 * BlacklistSource. The job captures the user id at construction. onRun drops the job when no
 * profile or app token exists, or when a different user is now signed in, and otherwise posts a
 * start action and asks HttpManager for changes. The success callback deletes entries that carry
 * delete_time, updates or inserts the rest, advances the timestamp in the archerfish
 * SharedPreferences to the newest create or delete time, and posts an end action; a failure posts
 * the error action. The actions travel as plain strings on the Otto bus.
 */
package com.eltetra.archerfish.job;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.data.source.BlacklistSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;

public class SyncBlacklistJob extends Job {
    public static final String TAG = "SyncBlacklistJob=======";

    /**
     * Posted as String events on the Otto bus to report sync progress: START before the request,
     * then ERROR, END or END_HAS_NEW_DATA unless the user has logged out by the time the reply
     * arrives.
     */
    public static final String ACTION_SYNC_BLACKLIST_START = "com.eltetra.archerfish.sync_task_blacklist_start";
    public static final String ACTION_SYNC_BLACKLIST_ERROR = "com.eltetra.archerfish.sync_task_blacklist_error";
    public static final String ACTION_SYNC_BLACKLIST_END = "com.eltetra.archerfish.sync_task_blacklist_end";
    public static final String ACTION_SYNC_BLACKLIST_END_HAS_NEW_DATA = "com.eltetra.archerfish.sync_task_blacklist_end_new_data";

    public static final int DAYS = 28;
    public long jobId;

    private String userId;

    public SyncBlacklistJob() {
        // Requires network and is persisted; the user id is captured now so a job left over from
        // another account can be recognised in onRun.
        super(new Params(500).requireNetwork().persist());
        Log.i(TAG, "new sync job");
        if (ProfileHelper.getProfile() != null) {
            userId = ProfileHelper.getProfile().user_id;
        }
        jobId = System.currentTimeMillis();
    }

    public SyncBlacklistJob(int priority) {
        super(new Params(priority).requireNetwork().persist());
        if (ProfileHelper.getProfile() != null) {
            userId = ProfileHelper.getProfile().user_id;
        }
        jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "sync job onAdded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "sync job onRun start");
        if (isLogout()) {
            return;
        }
        // A job built while no profile existed holds a null userId, so equals fails and it stops
        // here as well.
        if (!ProfileHelper.getProfile().user_id.equals(userId)) {
            Log.i(TAG, "not current user's sync job");
            return;
        }

        Log.i(TAG, "===syncDataWithoutRequest");
        //used to notify state
        OttoConfig.getInstance().post(ACTION_SYNC_BLACKLIST_START);
        syncDataWithoutRequest();

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "sync job onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "sync job shouldReRunOnThrowable:" + throwable.getMessage());
        return RetryConstraint.CANCEL;
    }

    private String getString(int res) {
        return ChronicApplication.getInstance().getResources().getString(res);
    }

    /**
     * Treats a missing profile or an empty app token as logged out, and then clears the whole job
     * queue, not just this job.
     */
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

    private void syncDataWithoutRequest() {
        SharedPreferences preferences = ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        // Stored as a string; a first run finds none and starts from 0, while "400.0" written by a
        // previous sync is read back as 400.0.
        double timestamp = Double.valueOf(preferences.getString("sp_task_blacklist_timestamp", "0"));
        HttpManager.getInstance().syncBlackList(timestamp, new IResponse<ArrayList<BlackListModel>>() {
            @Override
            public void onSuccess(ArrayList<BlackListModel> res) {
                // Checked again because the user may have logged out while the request was in
                // flight; if so nothing is written or posted.
                if (isLogout()) {
                    return;
                }
                if (res != null) {
                    for (BlackListModel m : res) {
                        // Any non-null delete_time marks a removal, whatever create_time holds.
                        if (m.delete_time != null) {
                            //delete
                            BlacklistSource.getInstance().deleteByID(m.SystemID);
                        } else {
                            BlackListModel temp = BlacklistSource.getInstance().getByID(m.SystemID);
                            if (temp != null) {
                                BlacklistSource.getInstance().update(m);
                            } // BlackListModel might not exist yet
                            else {
                                BlacklistSource.getInstance().insertOrReplace(m);
                            }
                        }
                    }
                    // update last sync time
                    double lastSyncTimeStamp = calLastSyncTime(res);
                    // calLastSyncTime gives 0 for an empty list, so an empty reply leaves the
                    // saved timestamp alone and the next run asks from the same point.
                    if (lastSyncTimeStamp > 1) {
                        ChronicApplication app = ChronicApplication.getInstance();
                        SharedPreferences preferences = app.getSharedPreferences("archerfish", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("sp_task_blacklist_timestamp", String.valueOf(lastSyncTimeStamp));
                        // commit writes synchronously, so the new timestamp is on disk before the
                        // end action is posted.
                        editor.commit();
                    }
                    // Subscribers can tell from the action whether anything changed: END for an
                    // empty list, END_HAS_NEW_DATA when at least one item arrived, even if it was
                    // only a deletion.
                    if (res.isEmpty()) {
                        OttoConfig.getInstance().post(ACTION_SYNC_BLACKLIST_END);
                    } else {
                        OttoConfig.getInstance().post(ACTION_SYNC_BLACKLIST_END_HAS_NEW_DATA);
                    }
                } else {
                    // if no data, consider complete
                    OttoConfig.getInstance().post(ACTION_SYNC_BLACKLIST_END);
                }
            }

            @Override
            public void onError(ResponseError error) {
                if (error == null) {
                    Log.i(TAG, "syncDataWithoutRequest error");
                } else {
                    Log.i(TAG, "syncDataWithoutRequest error info: " + error.shortDetail);
                }
                OttoConfig.getInstance().post(ACTION_SYNC_BLACKLIST_ERROR);
            }
        });

    }

    /**
     * Returns the highest create_time or delete_time in the list, or 0 for null or empty. An
     * item's create_time and delete_time are both read. For example,
     * create 300 with delete 400 yields 400, while create 50 with delete 200 after a 100 yields
     * 200.
     */
    private double calLastSyncTime(ArrayList<BlackListModel> list) {
        if (list == null) {
            return 0;
        }
        double updateTime = 0;
        for (BlackListModel m : list) {
            if (m.create_time != null && m.create_time > updateTime) {
                // The continue skips the delete_time check below, so the larger of both times is
                // taken here; create 300 with delete 350 moves updateTime to 350, not 300.
                updateTime = Math.max(m.create_time, m.delete_time != null ? m.delete_time : 0);
                continue;
            }
            if (m.delete_time != null && m.delete_time > updateTime) {
                updateTime = m.delete_time;
            }
        }
        return updateTime;
    }
}
