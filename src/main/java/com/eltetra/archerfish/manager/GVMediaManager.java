package com.eltetra.archerfish.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.job.DownloadAudioJob;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.AudioDownloadedEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the audio of one chat message at a time. Audio not yet on the device is downloaded
 * first; the callback then hears of it on the bus (AudioDownloadedEvent).
 */
public class GVMediaManager {

    private static final Logger logger = new Logger("GVMediaManager", false);

    public static boolean isPlaying;
    public static long playingMessageId = -1;

    private static MediaPlayer mediaPlayer;

    public static class PlayStatusCallback {
        long messageId;

        public void onDownloading(long msgId) {
        }

        public void onPlayCompletion(long msgId) {
        }

        public void onPlayError(long msgId) {
        }

        /** Subclasses that want the event annotate their override with @Subscribe and call this. */
        public void onDownloaded(AudioDownloadedEvent event) {
            if (event.messageId == messageId) {
                OttoConfig.getInstance().unregister(this);
            }
        }
    }

    public static void playSound(Context context, int streamType, long msgId, PlayStatusCallback callback) {
        CMessageModel message = MessageSource.getInstance().getById(msgId);
        Uri local = null;
        try {
            if (message != null && message.content != null) {
                String localUrl = new JSONObject(message.content).optString("localUrl");
                if (!TextUtils.isEmpty(localUrl) && FileUtils.checkExist(context, Uri.parse(localUrl))) {
                    local = Uri.parse(localUrl);
                }
            }
        } catch (JSONException e) {
            logger.e(e.getLocalizedMessage());
        }
        if (message == null || message.content == null) {
            callback.onPlayError(msgId);
            return;
        }
        if (local == null) {
            callback.messageId = msgId;
            callback.onDownloading(msgId);
            OttoConfig.getInstance().register(callback);
            ChronicApplication.getInstance().getJobManager().addJobInBackground(new DownloadAudioJob(msgId));
            return;
        }

        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
        mediaPlayer.setOnCompletionListener(mp -> {
            release();
            callback.onPlayCompletion(msgId);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            callback.onPlayError(msgId);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, local);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            playingMessageId = msgId;
        } catch (Exception e) {
            logger.e(e.getLocalizedMessage());
            release();
            callback.onPlayError(msgId);
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playingMessageId = -1;
    }
}
