/*
 * Registers a pair of device identifiers with the server for the user who was signed in when the
 * job was created. onRun stops if the profile or app token is gone, clearing the entire job queue
 * in that case, and also stops when the current user differs from the one captured at
 * construction. Otherwise it builds a DeviceMappingModel tagged as an Android device and sends it;
 * success and failure are only logged. The job needs network, is persisted, and is cancelled
 * rather than retried on any throwable.
 */
package com.eltetra.archerfish.job;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.BlackListModel;
import com.eltetra.archerfish.data.dbentity.DeviceMappingModel;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.ArrayList;

public class DeviceMappingJob extends Job {

    public final static String TAG = "DeviceMappingJob=======";

    private String systemID;
    private String searchID;

    private String userId;
    public long jobId;

    public DeviceMappingJob(String systemID, String searchID) {
        super(new Params(JobConstants.NORMAL_PRIORITY).requireNetwork().persist());
        Log.i(TAG, "new sync job=" + searchID + "==" + systemID);
        this.systemID = systemID;
        this.searchID = searchID;
        // userId stays null when no profile exists; such a job stops at the user check in onRun
        // because equals(null) is false.
        if(ProfileHelper.getProfile() != null)
            this.userId = ProfileHelper.getProfile().user_id;
        jobId = System.currentTimeMillis();
    }

    /**
     * This constructor leaves systemID, searchID and userId null, so its jobs never reach the send
     * in onRun.
     */
    public DeviceMappingJob(int priority) {
        super(new Params(priority).requireNetwork().persist());
        jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "sync job onAdded");

    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "sync job onRun start");

        if(isLogout()){
            return;
        }

        // Persisted jobs can outlive the session that queued them; this drops one created for a
        // different user_id.
        if(!ProfileHelper.getProfile().user_id.equals(userId)){
            Log.i(TAG, "not current user's sync job");
            return;
        }

        Log.i(TAG, "===syncDataWithoutRequest");
        syncDataWithoutRequest();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "sync job onCancel");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "sync job shouldReRunOnThrowable:" + throwable.getMessage());

        // Cancelling on any throwable means a mapping that fails by exception is not resent until
        // a new job is queued.
        return RetryConstraint.CANCEL;
    }

    private String getString(int id){

        return ChronicApplication.getInstance().getResources().getString(id);
    }

    private boolean isLogout(){

        Log.i(TAG, "===isLogout");

        // log out when profile is null
        if (ProfileHelper.getProfile() == null){

            // clear() empties the whole job manager, dropping every other queued job too.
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

    private void syncDataWithoutRequest(){
        DeviceMappingModel mappingModel = new DeviceMappingModel();
        mappingModel.SystemID = systemID;
        mappingModel.SearchID = searchID;
        // Fixed platform tag; the two ids come straight from the constructor.
        mappingModel.MobileDeviceType = "android";

        HttpManager.getInstance().setDeviceMapping(mappingModel, new IResponse<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "===set device mapping success" );
            }

            @Override
            public void onError(ResponseError error) {
                // Errors are only logged; nothing here resends the mapping.
                Log.i(TAG, "===set device mapping fail==" + error);

            }
        });
    }

    private double calLastSyncTime(ArrayList<BlackListModel> blackList){

        double lastSyncTime = 0;
        if(blackList == null)
            return 0;

        for(BlackListModel list: blackList){

            if(list.create_time != null && list.create_time > lastSyncTime){

                lastSyncTime = list.create_time;
            }
            else if(list.delete_time != null && list.delete_time > lastSyncTime) {

                lastSyncTime = list.delete_time;
            }
        }

        return lastSyncTime;
    }

}
