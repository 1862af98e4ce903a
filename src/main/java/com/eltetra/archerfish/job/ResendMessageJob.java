/*
 * Re-uploads the file behind a stored message as a persisted background job and records the
 * outcome. onRun loads the message by id, reads the url in its JSON content as a Uri, loads those
 * bytes and passes them to the upload call. The callback rewrites the content with the server's
 * file url (for AUDIO also a local copy), saves the message with status 0 on success or 1 on
 * error, and posts a MessageSendStatusEvent with the same code. A throwable from onRun cancels the
 * job instead of retrying it.
 */
package com.eltetra.archerfish.job;

import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.MessageSendStatusEvent;
import com.eltetra.archerfish.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendMessageJob extends Job {
    protected Logger logger = new Logger(getClass().getSimpleName(), false);

    /**
     * Set from the clock when the job object is built, so it is a creation time in milliseconds
     * rather than an id handed out by the queue.
     */
    public long jobId = System.currentTimeMillis();
    private String type;
    private long id;
    private int position;

    public ResendMessageJob(String type, long id, int position) {
        // Priority 500, allowed to start without network, and persisted so a queued job survives
        // process restarts.
        super(new Params(500).setRequiresNetwork(false).persist());
        this.type = type;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onAdded() {
        logger.i("");
    }

    @Override
    public void onRun() throws Throwable {
        logger.i("");


        final CMessageModel message=MessageSource.getInstance().getById(id);
        // With no message for this id the job ends quietly: nothing is uploaded and no status
        // event is posted.
        if (message!=null) {
            // Content must be a JSON object holding a string url; otherwise the exception leaves
            // onRun and shouldReRunOnThrowable cancels the job.
            final JSONObject content = new JSONObject(message.content);
            final String path = content.getString("url");
            final Uri uri = Uri.parse(path);
            byte[] bytes = FileUtils.getBytesFromUri(getApplicationContext(), uri);
            HttpManager.getInstance().uploadFileSync(message, bytes,new IResponse<String>() {
                @Override
                public void onSuccess(String rst) {
                    logger.i("message.id="+message.id);
                    try {
                        JSONObject json = new JSONObject(rst);
                        message.serverId = json.getInt("id");
                        String fileUrl = json.getJSONObject("content").getString("url");

                        if ("AUDIO".equals(type)) {
                            // if sending audio message, replace message content
                            File destFile = FileUtils.createAudioFile(fileUrl, getApplicationContext().getContentResolver(), uri);
                            // This uri shadows the outer one; createAudioFile above still received
                            // the original source uri.
                            Uri uri = FileUtils.getUriFromFile(getApplicationContext(), destFile);
                            content.put("localUrl", uri);// used to play local file
                            content.put("url", fileUrl);
                            message.content = content.toString();
                            logger.d("message.content="+message.content);
                        } else {
                            // Keeps the pre-upload url as localUrl so the sender's file stays
                            // reachable after url switches to the server address.
                            String localUrl = content.getString("url");
                            content.put("url", fileUrl);
                            content.put("localUrl", localUrl);
                            message.content = content.toString();
                        }
                    } catch (JSONException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                    // Reached even when the JSON handling above threw, so every onSuccess ends
                    // with status 0 stored and posted.
                    message.status = 0;
                    MessageSource.getInstance().update(message);
                    OttoConfig.getInstance().post(new MessageSendStatusEvent(id, 0));
                }

                @Override
                public void onError(ResponseError error) {
                    message.status = 1;
                    MessageSource.getInstance().update(message);
                    OttoConfig.getInstance().post(new MessageSendStatusEvent(id, 1));
                }
            });

        }
    }
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        logger.e("throwable="+throwable.getMessage());
        // CANCEL means no rerun: one failed attempt ends the job.
        return RetryConstraint.CANCEL;
    }
}
