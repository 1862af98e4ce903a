/*
 * Uploads a stored message's attachment as a persisted background job and writes back the result.
 * The message is read by id, and the url in its JSON content is parsed to a Uri whose bytes go to
 * HttpManager. In the success callback the server's id becomes serverId and the server file url
 * replaces url, with the earlier local reference kept as localUrl, before the message is saved
 * with status 0. The error callback saves status 1, and each callback posts a
 * MessageSendStatusEvent carrying the id and that code.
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

public class SendMessageJob extends Job {
    protected Logger logger = new Logger(getClass().getSimpleName(), false);

    /**
     * Milliseconds at construction, assigned per instance; two jobs built in the same millisecond
     * share a value.
     */
    public long jobId = System.currentTimeMillis();
    private String type;
    private long id;
    private int position;

    public SendMessageJob(String type, long id, int position) {
        // setRequiresNetwork(false) lets the queue start the job offline; persist keeps it queued
        // across restarts.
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
        // A missing message makes the run a silent no-op with no status event.
        if (message!=null) {
            final JSONObject content = new JSONObject(message.content);
            final String path = content.getString("url");
            final Uri uri = Uri.parse(path);
            // Exceptions from parsing content or reading the Uri propagate out of onRun to
            // shouldReRunOnThrowable, which cancels the job.
            byte[] bytes = FileUtils.getBytesFromUri(getApplicationContext(), uri);
            HttpManager.getInstance().uploadFileSync(message, bytes,new IResponse<String>() {
                @Override
                public void onSuccess(String rst) {
                    logger.i("message.id="+message.id);
                    try {
                        JSONObject json = new JSONObject(rst);
                        // serverId comes from the response's top-level id, while the file address
                        // is read from its nested content.url.
                        message.serverId = json.getInt("id");
                        String fileUrl = json.getJSONObject("content").getString("url");

                        if ("AUDIO".equals(type)) {
                            // if sending audio message, replace url and keep a local copy
                            File destFile = FileUtils.createAudioFile(fileUrl, getApplicationContext().getContentResolver(), uri);
                            // Shadows the outer uri: the audio copy was made from the original
                            // source, and localUrl now points at destFile instead.
                            Uri uri = FileUtils.getUriFromFile(getApplicationContext(), destFile);
                            content.put("localUrl", uri);// used to play local file
                            content.put("url", fileUrl);
                            message.content = content.toString();
                            logger.d("message.content="+message.content);
                        } else {
                            // otherwise, replace url
                            String localUrl = content.getString("url");
                            content.put("url", fileUrl);
                            content.put("localUrl", localUrl);
                            message.content = content.toString();
                        }
                    } catch (JSONException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                    // Status 0 is stored and posted after a JSON failure above too, since the
                    // catch only logs.
                    message.status = 0;
                    MessageSource.getInstance().update(message);
                    OttoConfig.getInstance().post(new MessageSendStatusEvent(id, 0));
                }

                @Override
                public void onError(ResponseError error) {
                    // The message object fetched at the start of onRun is saved as it was, so its
                    // content is left unchanged on failure.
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
        return RetryConstraint.CANCEL;
    }
}
