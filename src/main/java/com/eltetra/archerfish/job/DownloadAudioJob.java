/*
 * Downloads the audio for one chat message and records where it was saved. onRun loads the message
 * by id, reads the remote address from the "url" key of its JSON content and asks HttpManager to
 * fetch it. On success the message is reloaded, flagged as downloaded, and its content is
 * rewritten to hold the url, a local content Uri and the measured duration; the row is updated and
 * an AudioDownloadedEvent is posted. A missing message is skipped, and any throwable ends in
 * cancellation, never a retry.
 */
package com.eltetra.archerfish.job;

import android.net.Uri;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.AudioDownloadedEvent;
import com.eltetra.archerfish.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAudioJob extends Job {

    private static final String TAG = "DownloadAudioJob";

    /**
     * Only the id is kept, so each run reads the current message rather than a copy taken when the
     * job was queued.
     */
    private long messageId;

    public DownloadAudioJob(long messageId) {
        super(new Params(JobConstants.NORMAL_PRIORITY).requireNetwork().persist());
        this.messageId = messageId;
    }

    @Override
    public void onAdded() {
        Log.i(TAG, "download audio onAdded");
    }

    @Override
    public void onRun() throws Throwable {
        Log.i(TAG, "download audio onRun");
        CMessageModel message = MessageSource.getInstance().getById(messageId);
        // A message deleted before the job runs is skipped silently.
        if(message != null){
            JSONObject object = new JSONObject(message.content);
            // getString throws JSONException if content is not JSON or lacks "url";
            // shouldReRunOnThrowable then cancels the job.
            String url = object.getString("url");
            download(url);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    private void download(final String url){
        HttpManager.getInstance().downloadAudio(url, new IResponse<File>() {
            @Override
            public void onSuccess(File file) {
                // Reloaded instead of reusing the one from onRun, since the row may have changed
                // or been deleted during the download.
                CMessageModel message = MessageSource.getInstance().getById(messageId);
                Log.i(TAG, "download audio success: " + message);
                if(message == null) return;
                try {
                    Uri uri = FileUtils.getUriFromFile(getApplicationContext(), file);
                    message.audioDownloaded = 1;
                    // A fresh object replaces the old content, so any keys other than url,
                    // localUrl and duration are dropped.
                    JSONObject object = new JSONObject();
                    object.put("url", url);
                    object.put("localUrl", uri);
                    double duration = FileUtils.getAudioDuration(getApplicationContext(), uri);
                    object.put("duration", duration);
                    message.content = object.toString();
                    MessageSource.getInstance().update(message);
                    Log.i(TAG, message.id + "==update message result:  " + MessageSource.getInstance().getById(message.id));
                    OttoConfig.getInstance().post(new AudioDownloadedEvent(message.id, url, uri, duration));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseError error) {
                // A failed download is only logged; audioDownloaded stays as it was.
                Log.i(TAG, "download fail");
            }
        });
    }
}
