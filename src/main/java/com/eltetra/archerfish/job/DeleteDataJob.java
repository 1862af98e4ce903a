/*
 * Deletes one locally recorded measurement in two phases. When the job is queued, onAdded hides
 * the record at once and posts a DelDataStateEvent carrying the data type, id and position. Later
 * onRun acts on the upload state: a record never uploaded (state 0) is removed from the database,
 * an uploaded one (state 1) is kept but marked state 3, and for ECG records the file whose path is
 * in strValue1 is deleted in both cases. Any other state is left alone. When network is available,
 * a SyncJobNew is queued afterwards.
 */
package com.eltetra.archerfish.job;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.DelDataStateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.NetworkUtils;

import java.io.File;

public class DeleteDataJob extends Job {

    private static final String TAG = "DeleteDataJob";

    public long jobId;
    private String type;
    private long id;
    private int position;

    public DeleteDataJob(String type, long id, int position) {
        // Network is not required, so the local delete runs offline; the job is persisted, so it
        // survives a restart between hiding and deleting.
        super(new Params(JobConstants.NORMAL_PRIORITY).setRequiresNetwork(false).persist());
        this.jobId = System.currentTimeMillis();
        this.type = type;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "DeleteDataJob===onAdded");

        // 点击删除按钮，立刻把item从队列中移除
        DataModel dataModel = DataModelSource.getInstance().getById(id);
        // Stays -1 when the id is unknown; then the event below still posts, with deleteResult 2.
        int result = -1;
        if(dataModel != null){
            dataModel.isvisible = false;
            DataModelSource.getInstance().update(dataModel);
            result = 1;
        }

        // delete result
        DelDataStateEvent delDataStateEvent = new DelDataStateEvent();
        // 枚举 删除结果1删除成功，2删除失败
        if(result > 0) {
            delDataStateEvent.deleteResult = 1;
        }
        else{
            delDataStateEvent.deleteResult = 2;
        }

        delDataStateEvent.dataType = this.type;
        delDataStateEvent.dataID = id;
        // position is echoed back unchanged from the constructor for the event's receiver.
        delDataStateEvent.position = position;

        OttoConfig.getInstance().post(delDataStateEvent);

        Log.i(TAG, "DeleteDataJob===onAdded result===" + result);
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "DeleteDataJob===onRun");

        DataModel dataModel = DataModelSource.getInstance().getById(id);
        int delresult = -1;
        int updateResult = -1;
        if(dataModel != null){
            // 0未上传
            if(dataModel.state == 0){
                // delete ecg file when data is ecg
                if("ecg".equals(dataModel.type) && !TextUtils.isEmpty(dataModel.strValue1)){
                    File file=new File(dataModel.strValue1);

                    //该文件存在，则删除
                    if(file.exists()){
                        file.delete();
                    }
                }

                // delete from local db
                DataModelSource.getInstance().deleteById(id);

                delresult = 1;
            }
            // 1已上传
            else if(dataModel.state  == 1){

                // delete ecg file when data is ecg
                if("ecg".equals(dataModel.type) && !TextUtils.isEmpty(dataModel.strValue1)){
                    File file=new File(dataModel.strValue1);

                    //该文件存在，则删除
                    if(file.exists()){
                        file.delete();
                    }
                }

                // The row is kept and only marked state 3, while isvisible stays false from
                // onAdded.
                dataModel.state = 3;
                DataModelSource.getInstance().update(dataModel);
                updateResult = 1;
            }
        }
        Log.i(TAG, "DeleteDataJob===onAdded delresult===" + delresult + "==updateResult==" + updateResult);

        // if network is ok, then trigger to sync rest data immediately
        if(NetworkUtils.checkNetworkConnectivity(ChronicApplication.getInstance())){
            // Queued whether or not a record was changed, so even a delete of an unknown id
            // triggers a sync when online.
            ChronicApplication.getInstance().getJobManager().addJobInBackground(new SyncJobNew());
        }


    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Log.i(TAG, "DeleteDataJob===onCancel ");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Log.e(TAG, "DeleteDataJob job shouldReRunOnThrowable:" + throwable.getMessage());
        // Throwables cancel the job; a partial delete, such as the file removed but the database
        // call throwing, is not repeated.
        return RetryConstraint.CANCEL;
    }


}
