/*
 * Pulls new messages from the server while reporting which ones the user has read locally. Each
 * run joins the stored read-message ids into a comma list, sends it with the last seen message
 * timestamp, and on success deletes those ids from the local table, processes the returned
 * messages, saves the newest message time and hands the result to MessageResultExecutor. Two
 * static flags are shared by every instance in the process: a run that starts while another is in
 * progress only sets scheduled, and the active run calls onRun again once it finishes. The
 * timestamp lives in the "archerfish" shared preferences.
 */
package com.eltetra.archerfish.job;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.dbentity.ReadMessageIDModel;
import com.eltetra.archerfish.data.source.ReadMessageSource;
import com.eltetra.archerfish.feature.message.processor.MessageProcessor;
import com.eltetra.archerfish.feature.message.processor.MessageResultExecutor;
import com.eltetra.archerfish.feature.message.processor.models.MessageProcessingResult;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.List;

public class GetMessageJob extends Job {

    private final Logger logger = new Logger(getClass().getSimpleName(), false);
    /**
     * Static so overlapping jobs in the same process see one flag; as a static field it is not
     * persisted with the job.
     */
    private static boolean isRunning;
    private static boolean scheduled;
    public long jobId;
    /**
     * Holds the comma list sent to the server; removeReadMessageModel parses this same string, so
     * only ids that were reported get deleted.
     */
    private String ids = "";

    public GetMessageJob() {
        // No delay and no network requirement, so the job starts as soon as it is queued.
        super(new Params(JobConstants.NORMAL_PRIORITY)
                .setDelayMs(0)
                .setRequiresNetwork(false)
                .persist()
        );

        this.jobId = System.currentTimeMillis();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if(isRunning){
            logger.i("Already running, schedule to run after finish");
            // Later requests fold into one extra pass, so several calls during a run still cause
            // only one rerun.
            scheduled = true;
            return;
        }

        isRunning = true;

        logger.i("Start");
        // Cleared at the start so that requests arriving from here on are caught by the check
        // after the request.
        scheduled = false;
        List<ReadMessageIDModel> list = ReadMessageSource.getInstance().queryAll();
        if(list != null && !list.isEmpty()){
            StringBuilder builder = new StringBuilder();
            for(ReadMessageIDModel model: list){
                builder.append(model.id).append(",");
            }
            // Removes the trailing comma: ids 5 and 9 give "5,9" rather than "5,9,".
            if(builder.length() != 0) builder.deleteCharAt(builder.length() - 1);
            ids = builder.toString();
            logger.d("ids = " + ids);
        }
        HttpManager.getInstance().queryMessage(ids, getLastMessageTimestamp(), new IResponse<List<CMessageModel>>() {
            @Override
            public void onSuccess(List<CMessageModel> response) {
                // Read ids are deleted on success even when no new messages come back, and only on
                // success, so a failed call keeps them for the next run.
                removeReadMessageModel();
                if (response == null || response.isEmpty()) return;
                logger.d("response=" + response);

                MessageProcessor processor = new MessageProcessor();
                MessageProcessingResult result = processor.processMessages(response);
                // The newest time from this batch becomes the since value for the next query.
                String ts = String.valueOf(result.getLastMessageTime());
                setLastMessageTimestamp(ts);
                MessageResultExecutor executor = new MessageResultExecutor();
                executor.handleMessageProcessingResult(result);
            }

            @Override
            public void onError(ResponseError error) {
                logger.e("error = " + error);
            }
        });

        logger.i("Finish");

        isRunning = false;

        if(scheduled){
            logger.i("Scheduled, run again");
            // Reruns directly on the same instance and thread rather than queuing a new job.
            onRun();
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        logger.e("throwable.getMessage()=" + throwable.getMessage());
        // onRun threw before clearing the flag, so later runs would only mark themselves scheduled.
        isRunning = false;
        return RetryConstraint.CANCEL;
    }

    private void removeReadMessageModel(){
        if(TextUtils.isEmpty(ids)) return;
        // "5,9" splits into "5" and "9", which become Long values 5 and 9 for one batch delete.
        String[] array = ids.split(",");
        Long[] longs = new Long[array.length];
        int i = 0;
        for(String id: array){
            longs[i] = Long.valueOf(id);
            i++;
        }
        ReadMessageSource.getInstance().deleteByIds(longs);
    }

    private void setLastMessageTimestamp(String timestamp){
        logger.d("timestamp=" + timestamp);
        SharedPreferences preferences = ChronicApplication.getInstance()
                .getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_message_stamp", timestamp);
        // commit() writes synchronously, so the stamp is stored before the result is executed.
        editor.commit();
    }

    private double getLastMessageTimestamp(){
        SharedPreferences preferences = ChronicApplication.getInstance()
                .getSharedPreferences("archerfish", Context.MODE_PRIVATE);
        // A missing key defaults to "0", which asks for messages from time zero; a value that will
        // not parse also falls back to 0.
        String timestamp = preferences.getString("last_message_stamp", "0");
        double default_value = 0;
        try{
            return Double.parseDouble(timestamp);
        }catch (NumberFormatException e){
            logger.e(e.getLocalizedMessage());
            return default_value;
        }
    }
}
