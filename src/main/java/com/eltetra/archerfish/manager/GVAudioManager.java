package com.eltetra.archerfish.manager;

import android.media.MediaRecorder;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.io.File;

/**
 * Records one voice message at a time into files/audio as AAC (.m4a).
 */
public class GVAudioManager {

    private static final Logger logger = new Logger("GVAudioManager", false);
    private static GVAudioManager instance;

    private MediaRecorder recorder;
    private String currentFilePath;
    private AudioStateChangeListener listener;

    public interface AudioStateChangeListener {
        void wellPrepared();

        void prepareError();
    }

    public static synchronized GVAudioManager getInstance() {
        if (instance == null) {
            instance = new GVAudioManager();
        }
        return instance;
    }

    public void setOnAudioStateChangeListener(AudioStateChangeListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        File dir = new File(ChronicApplication.getInstance().getFilesDir(), "audio");
        dir.mkdirs();
        File file = new File(dir, "rec_" + System.currentTimeMillis() + ".m4a");
        currentFilePath = file.getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            if (listener != null) {
                listener.wellPrepared();
            }
        } catch (Exception e) {
            logger.e(e.getLocalizedMessage());
            release();
            if (listener != null) {
                listener.prepareError();
            }
        }
    }

    /** Stops recording and keeps the file. */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                logger.e(e.getLocalizedMessage());
            }
            recorder.release();
            recorder = null;
        }
    }

    /** Stops recording and drops the file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
