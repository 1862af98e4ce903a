/*
 * Implements a hold-to-talk voice recorder. Pressing the microphone plays a start tip sound, and
 * only then is the GVAudioManager instance from getInstance() asked to prepare. Its listener
 * callbacks start a 100 ms tick on mHandler that keeps an elapsed mm:ss label current. Dragging
 * toward the cancel button feeds that button a progress ratio. Lifting the finger cancels, rejects
 * a too-short clip, or passes the recorded file path to RecordStateCallback. The touch handler,
 * the handler messages and the audio callbacks coordinate through the isRecording, isActionUp and
 * isPrepareError flags.
 */
package com.eltetra.archerfish.ui.components.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.manager.GVAudioManager;
import com.eltetra.archerfish.manager.GVMediaManager;

import java.util.Date;
import java.util.Random;

public class SpeakerView extends FrameLayout {

    private Logger logger = new Logger(getClass().getSimpleName(), false);
    /**
     * Set by wellPrepared once the recorder is ready and the finger is still down, and cleared on
     * every up or cancel event. Moves update the cancel ratio only while it is true, and ticks
     * update the label only while it is true.
     */
    private boolean isRecording = false;                  // 判断是否正在录音
    private int mHeight;
    private int mWidth;
    private int mSetHeight = -1;
    private RelativeLayout mContainerLayout;
    private CircleImageView mCancelImg;
    private ImageView mMicImg;
    private View mDashView;
    private TextView mTopTipView;
    /**
     * Refreshed only by the MESSAGE_WHAT_TIME tick, so on release it holds the last tick's value,
     * not the exact duration.
     */
    private float mTime = 0;                              // 录音的时间，大于60秒即为录音结束
    private static final int MAX_RECORD_DURATION = 60;
    private static final int MESSAGE_WHAT_START = 0;      // 麦克风按下消息
    private static final int MESSAGE_WHAT_TIME = 1;       // 录音时间消息
    private boolean isPrepareError = false;               // 录音准备错误
    /**
     * Lets wellPrepared detect that the finger was lifted while the tip sound or preparation was
     * still running.
     */
    private boolean isActionUp = false;                   // 麦克风是否松手
    private boolean isRecordTimeOut = false;              // 录音时间是否到60秒
    private long startRecordTime = 0;                     // 录音开始时间
    private Drawable mWaveDrawable;                       // 录音时提示文字两侧的波形图标
    private AnimatorSet mAnimatorSet;                     // 麦克风按下的缩放动画
    private GVAudioManager audioManager;
    private MediaPlayer mMediaPlayer;
    /**
     * Hit rectangles of the mic image and the cancel button, in their parent's coordinates. They
     * are computed once on the first touch and then reused.
     */
    private Rect mMicRect;
    private Rect mCancelRect;
    /**
     * Must be set before the first press, because ACTION_DOWN calls shouldBeginRecording on it
     * directly.
     */
    private RecordStateCallback mRecordStateCallback;

    /**
     * Receives the recording lifecycle. shouldBeginRecording can veto a press, and once recording
     * has started a release is followed by onRecordCancel, onRecordTooShort or onRecordSuccess.
     */
    public interface RecordStateCallback {

        boolean shouldBeginRecording();

        void onRecordStart();

        void onPrepareError();

        void onRecordCancel();

        void onRecordTooShort();

        void onRecordSuccess(String filePath);
    }

    public void setRecordStateCallback(RecordStateCallback recordStateCallback) {
        mRecordStateCallback = recordStateCallback;
    }

    public SpeakerView(Context context) {
        super(context);
        init();
    }

    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float mDownX;

    /**
     * Inflates the layout into this view and registers the audio-state listener. It then installs
     * one touch listener on the container that drives the whole press, drag and release flow.
     * mHandler is a field initializer, so it already exists when this runs.
     */
    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mWaveDrawable =  getResources().getDrawable(R.mipmap.icon_mic_wave);
        audioManager = GVAudioManager.getInstance();
        audioManager.setOnAudioStateChangeListener(new MyOnAudioStateChangeListener());
        mContainerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.speaker_layout, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContainerLayout, params);
        mDashView = findViewById(R.id.dash_view);
        mTopTipView = findViewById(R.id.top_tip_tv);
        mMicImg = findViewById(R.id.mic_btn);
        mCancelImg = findViewById(R.id.cancel_img_btn);
        mTopTipView.setCompoundDrawablePadding(5);
        // When the cancel button reports a confirmed cancel, the wave icons are removed and the
        // tip switches to the cancel-send text. The tick stops overwriting this text while
        // isCancelConfirm is true.
        mCancelImg.setCancelCallback(isConfirm -> {
            if (isConfirm) {
                mTopTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTopTipView.setText(R.string.chat_audio_cancel_send);
            }
        });
        // Returns true for every event, so the container keeps receiving the whole gesture.
        mContainerLayout.setOnTouchListener((v, event) -> {
            if (mMicRect == null) {
                mMicRect = new Rect();
                mMicImg.getHitRect(mMicRect);
            }
            if (mCancelRect == null) {
                mCancelRect = new Rect();
                mCancelImg.getHitRect(mCancelRect);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    logger.i("ACTION_MOVE====");
                    if (isRecording) {
                        // Measures drag progress from the mic's right edge toward the cancel
                        // button's left edge. With mic right at 200, cancel left at 600 and the
                        // finger at 400, the ratio is (400 - 200) / 400 = 0.5. It drops below 0
                        // left of the mic and goes above 1 past the cancel edge.
                        float maxX = mCancelRect.left - mMicRect.right;
                        float currentX = event.getX() - mMicRect.right;
                        mCancelImg.setOutBorderRadius(currentX/maxX);
                    }
                    break;

                // A system cancel is handled like a release, but it always discards the recording.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    logger.i("ACTION_UP====");
                    isActionUp = true;
                    mMicImg.setImageResource(R.mipmap.icon_mic);
                    // Dropping pending messages stops a press animation that has not started yet
                    // and halts the elapsed-time tick.
                    mHandler.removeMessages(MESSAGE_WHAT_START);
                    mHandler.removeMessages(MESSAGE_WHAT_TIME);
                    mDashView.setVisibility(INVISIBLE);
                    mCancelImg.setVisibility(INVISIBLE);

                    // Preparation failed, so the manager is only cancelled and no result callback
                    // fires.
                    if (isPrepareError) {

                        audioManager.cancel();
                    } else {
                        if (isRecording) {
                            // A result is reported only if recording actually began. A release
                            // during the tip sound or preparation is caught instead by
                            // wellPrepared through isActionUp.
                            if (mCancelImg.isCancelConfirm() || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                System.out.println("===取消");
                                if (mRecordStateCallback != null) {
                                    audioManager.cancel();
                                    mRecordStateCallback.onRecordCancel();
                                }
                            } else if (mRecordStateCallback != null) {
                                // Clips under 0.6 s, as measured by the last tick, are discarded
                                // as too short. Longer clips are finalized with release and their
                                // file path is handed to the callback.
                                if (mTime < 0.6) {
                                    audioManager.cancel();
                                    mRecordStateCallback.onRecordTooShort();
                                } else {
                                    audioManager.release();
                                    mRecordStateCallback.onRecordSuccess(audioManager.getCurrentFilePath());
                                }
                            }
                        }
                    }

                    // Resets the UI and the flags for the next press, whichever branch ran.
                    isRecording = false;
                    mCancelImg.setOutBorderRadius(0f);
                    mTopTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTopTipView.setText(R.string.chat_audio_press_speak);
                    isPrepareError = false;
                    break;

                case MotionEvent.ACTION_DOWN:
                    // A veto leaves the UI untouched and skips recording entirely.
                    if (!mRecordStateCallback.shouldBeginRecording()) {
                        return true;
                    }
                    mDashView.setVisibility(VISIBLE);
                    mCancelImg.setVisibility(VISIBLE);
                    isActionUp = false;
                    logger.i("ACTION_DOWN====");
                    isPrepareError = false;
                    mTime = 0;
                    GVMediaManager.release();
                    // Only a press inside the mic's hit rectangle schedules the start. A press
                    // elsewhere in the container just shows the pressed icon.
                    if (mMicRect.contains((int)event.getX(), (int)event.getY())) {
                        if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
                            // Because of the 100 ms delay, a tap released sooner is cancelled by
                            // the up handler before any sound or recording begins. No new start is
                            // queued while the press animation is still running.
                            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_START, 100L);// 延时播放按下动画
                        }
                        mDownX = event.getX();
                    }
                    mMicImg.setImageResource(R.mipmap.icon_mic_press);
                    break;
            }
            return true;
        });
    }


    /**
     * Runs on the thread whose Looper was current when the view was created. MESSAGE_WHAT_START
     * launches the press animation, and MESSAGE_WHAT_TIME is a tick that re-posts itself every 100
     * ms while recording.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_START:
                    logger.i("MESSAGE_WHAT_START====");
                    createPressAnimation();
                    break;
                case MESSAGE_WHAT_TIME:
                    if (isRecording) {
                        // Elapsed time comes from the wall clock rather than from counting ticks,
                        // so late messages do not add up to drift.
                        mTime = (System.currentTimeMillis() - startRecordTime) / 1000.0F;
                        Random random = new Random();
                        int level = random.nextInt(7);
                        logger.i("===audio level===" + mTime);
                        // Reaching MAX_RECORD_DURATION shows the max-length tip, calls release on
                        // the recorder and stops re-posting the tick. isRecording stays true, so
                        // the later release still reaches the success branch with mTime at 60 or
                        // more.
                        if (mTime >= MAX_RECORD_DURATION) {
                            mTopTipView.setText(R.string.chat_audio_max_send);
                            isRecordTimeOut = true;
                            audioManager.release();
                            // 录音时间结束
                        } else {
                            // Example of the rounding: 1.234 s elapsed plus 0.1 gives 1.334, which
                            // rounds to 1 and shows 00:01.
                            mTime += 0.1f;
                            int totalSec = Math.round(mTime);
                            int minute = totalSec / 60;
                            int sec = totalSec % 60;
                            if (!mCancelImg.isCancelConfirm()) {
                                // 未处于取消状态，则显示录音时间xx:xx
                                if (sec % 2 == 0) {
                                    mTopTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                } else {
                                    mTopTipView.setCompoundDrawablesWithIntrinsicBounds(mWaveDrawable, null, mWaveDrawable, null);
                                }
                                mTopTipView.setText(String.format("%02d:%02d", minute, sec));
                            }
                            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_TIME, 100);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Turns GVAudioManager state changes into updates of this view's flags and calls to the
     * callback.
     */
    class MyOnAudioStateChangeListener implements GVAudioManager.AudioStateChangeListener {

        @Override
        public void wellPrepared() {
            logger.i("wellPrepared=====" + (new Date()).toLocaleString());
            // If the finger was lifted during preparation, the prepared recording is cancelled
            // instead of started.
            if (!isActionUp) {
                isRecording = true;
                startRecordTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_TIME, 100);
                if (mRecordStateCallback != null) {
                    mRecordStateCallback.onRecordStart();
                }
            } else {
                audioManager.cancel();
            }
        }

        @Override
        public void prepareError() {
            // isPrepareError is set only when a callback is registered. Pending start and tick
            // messages are dropped either way.
            if (mRecordStateCallback != null) {
                mRecordStateCallback.onPrepareError();
                isPrepareError = true;
            }
            mHandler.removeMessages(MESSAGE_WHAT_START);
            mHandler.removeMessages(MESSAGE_WHAT_TIME);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 创建麦克风按下的缩放动画
     */
    private void createPressAnimation() {
        // Builds the scale animation once, 1 to 0.5 to 1 on both axes over 200 ms, and restarts it
        // on each press.
        if (mAnimatorSet == null) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mMicImg, "scaleX", 1.0F, 0.5f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mMicImg, "scaleY", 1.0F, 0.5f, 1.0f);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(animatorX, animatorY);
            mAnimatorSet.setDuration(200);
        }
        mAnimatorSet.start();
        playStartSoundTip();
        System.out.println("==start record");
    }

    private void playStartSoundTip() {
        // Recorder preparation is chained to the tip sound's completion. prepareAudio runs only
        // after the tip finishes and its player has been released.
        mMediaPlayer = MediaPlayer.create(getContext(), R.raw.record_start_tip);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                audioManager.prepareAudio();
            }
        });
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }
}
