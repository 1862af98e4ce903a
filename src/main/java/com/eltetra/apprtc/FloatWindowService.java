/*
 * Shows a draggable overlay window for an ongoing call: a video layout with two
 * SurfaceViewRenderer views, or an audio layout with an avatar and a running timer, chosen by the
 * "call_type" extra. onCreate registers the service as RtcService.uiDelegate, so call events
 * arrive through the CallUIDelegate methods below. The static rtcDelegate links the window back to
 * the call. Tapping the window, the call ending, or diagnose mode starting each releases any
 * renderers, calls closeFloatWindow, clears rtcDelegate and calls stopSelf. onDestroy then removes
 * the overlay and unregisters the service.
 */
package com.eltetra.apprtc;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltetra.apprtc.jingle_extentions.JingleCallExt;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;

import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.webrtc.SurfaceViewRenderer;


public class FloatWindowService extends Service implements CallUIDelegate {
    private static final String TAG = "FloatWindowService";

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatView;
    private int mWindowX;
    private int mWindowY;
    private int mStartX;
    private int mStartY;
    private SurfaceViewRenderer mSmallScreenRender;
    private SurfaceViewRenderer mFullScreenRender;
    /**
     * Static and assigned from outside this class; every close path sets it to null after use, so
     * each float window reports back at most once.
     */
    public static RtcDelegate rtcDelegate;
    private TextView mTimeTV;
    private JingleCallExt.CallType mCurrentCallType = JingleCallExt.CallType.StartVideocall;
    private int mFloatWidth;
    private int mFloatHeight;
    private int mFloatSmallWidth;
    private int mFloatSmallHeight;
    private int mFloatMargin;
    private String gender;
    private String avatar;

    @Override
    public void onCreate() {
        super.onCreate();
        RtcService.uiDelegate = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; stopping here skips building a window, which is
        // why removeFloatView tolerates a null view.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A missing or null extra compares unequal to StartVideocall, so the audio layout is
        // built.
        mCurrentCallType = (JingleCallExt.CallType) intent.getSerializableExtra("call_type");
        // Missing size extras become 0. A zero width makes createWindowManager fall back to the
        // audio dimension resources.
        mFloatWidth = Math.round(intent.getFloatExtra("width", 0));
        mFloatHeight = Math.round(intent.getFloatExtra("height", 0));
        mFloatSmallWidth = Math.round(intent.getFloatExtra("smallWidth", 0));
        mFloatSmallHeight = Math.round(intent.getFloatExtra("smallHeight", 0));
        
        gender = intent.getStringExtra("gender");
        avatar = intent.getStringExtra("avatar");
        
        System.out.println(mFloatSmallWidth+"==aaaa==="+mFloatSmallHeight+"==="+mFloatWidth+"===="+mFloatHeight);


        // Must be read before createWindowManager, which uses it as the initial x and y offset.
        mFloatMargin = getResources().getDimensionPixelSize(R.dimen.edge_margin);

        createWindowManager();
        if (mCurrentCallType == JingleCallExt.CallType.StartVideocall) {
            createVideoFloatView();
        } else {
            createAudioFloatView();
        }

        mFloatView.setFocusableInTouchMode(true);
        mFloatView.setFocusable(true);
        mFloatView.setClickable(true);
        // Installed after the view is added to the window manager. It moves the window by the
        // finger's raw-screen offset from the ACTION_DOWN position.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWindowX = mLayoutParams.x;
                        mWindowY = mLayoutParams.y;
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        // Not consuming DOWN lets the clickable view still see the gesture, so a
                        // tap reaches the click listener.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - mStartX);
                        int dy = (int) (event.getRawY() - mStartY);
                        // Example: window at x=20, finger down at rawX 100 and moved to 160 gives
                        // dx=60, so x becomes 80.
                        mLayoutParams.x = mWindowX + dx;
                        mLayoutParams.y = mWindowY + dy;
                        mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
                        return true;
                    case MotionEvent.ACTION_UP:
                        dx = (int) (event.getRawX() - mStartX);
                        dy = (int) (event.getRawY() - mStartY);
                        // 移动超过阈值视为拖动，消费事件以免触发点击
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            // Consuming UP after a drag of more than 5 px keeps the view from
                            // firing its click, which would close the window.
                            return true;
                        }
                        return false;
                }
                return false;
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    private void createWindowManager() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        mLayoutParams = new WindowManager.LayoutParams();
        // An application overlay needs the draw-over-other-apps permission for addView to succeed.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Touches outside the window pass to the windows behind it, and the overlay never takes
        // key focus from them.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which the drag
        // arithmetic relies on.
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // 指定窗口绘图的原始位置
        mLayoutParams.x = mFloatMargin;
        mLayoutParams.y = mFloatMargin;
        // Only the width is tested; a positive width with a missing height yields height 0.
        if (mFloatWidth > 0) {
            mLayoutParams.width = mFloatWidth;
            mLayoutParams.height = mFloatHeight;
        } else {
            mLayoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.audio_window_width);
            mLayoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.audio_window_height);
        }
    }

    private void createAudioFloatView() {
        // Inflated without a parent, so the root's layout attributes are ignored; the size comes
        // from mLayoutParams.
        mFloatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_audio_float_window, null);
        ImageView imageView = mFloatView.findViewById(R.id.image_view);
        // The avatar is loaded and circle-cropped. Until it arrives, or if avatar is null, the
        // placeholder picked by VideoUtils.isMale(gender) shows.
        Glide.with(this)
                .load(avatar)
                .apply(new RequestOptions()
                .placeholder(VideoUtils.isMale(gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                .circleCrop())
                .into(imageView);
        mTimeTV = mFloatView.findViewById(R.id.time);

        mWindowManager.addView(mFloatView, mLayoutParams);

        mFloatView.setClickable(true);
        // Closes through rtcDelegate with (true, false, null), then stops the service. onDestroy
        // removes the overlay.
        mFloatView.setOnClickListener((v) -> {
            if (rtcDelegate != null) {
                rtcDelegate.closeFloatWindow(true, false, null);
            }
            rtcDelegate = null;
            stopSelf();
        });
    }

    /**
     * 创建浮动窗口
     */
    private void createVideoFloatView() {
        mFloatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_video_float_window, null);

        mFullScreenRender = mFloatView.findViewById(R.id.fullscreen_video_view);
        mSmallScreenRender = mFloatView.findViewById(R.id.small_video_view);
        // 父布局是framerLayout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFloatSmallWidth, mFloatSmallHeight);
        mSmallScreenRender.setLayoutParams(layoutParams);

        mSmallScreenRender.setVisibility(View.GONE);

        // Keeps the display awake while the video overlay is shown.
        mFullScreenRender.setKeepScreenOn(true);
        mWindowManager.addView(mFloatView, mLayoutParams);

        mFloatView.setClickable(true);
        mFloatView.setOnClickListener((v) -> {
            // Renderers are released before control returns to rtcDelegate, so they are not left
            // attached to this window.
            mFullScreenRender.release();
            mSmallScreenRender.release();
            if (rtcDelegate != null) {
                rtcDelegate.closeFloatWindow(true, false, null);
            }
            rtcDelegate = null;
            stopSelf();
        });
        // Renderers are handed over only if rtcDelegate was set before the service started;
        // otherwise they are never connected here.
        if (rtcDelegate != null) {
            rtcDelegate.setScreenRenderers(mSmallScreenRender, mFullScreenRender);
        }
    }

    private void removeFloatView() {
        // Guards the case where onStartCommand exited early and no window was added.
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
    }

    @Override
    public void onCallEnded(JingleReason reason) {
        // Audio mode never creates renderers, so both may be null here.
        if (mSmallScreenRender != null) {
            mSmallScreenRender.release();
        }
        if (mFullScreenRender != null) {
            mFullScreenRender.release();
        }
        if (rtcDelegate != null) {
            // Unlike the click path, this passes false as the first flag, and only here is
            // uiDelegate cleared before onDestroy.
            rtcDelegate.closeFloatWindow(false, false, null);
            rtcDelegate = null;
            RtcService.uiDelegate = null;
        }
        stopSelf();
    }

    @Override
    public void onCallDurationUpdate(long duration) {
        // Treats duration as seconds. For example, 3725 gives hour 1 and remainder 125, which is 2
        // min 5 s, shown "01:02:05"; 125 shows "02:05". In video mode mTimeTV is null, so nothing
        // is shown.
        int hour = (int) (duration / 3600);
        int remainder = (int) (duration % 3600);
        int min = remainder / 60;
        int second = remainder % 60;
        if (mTimeTV != null) {
            if (hour > 0) {
                mTimeTV.setText(String.format("%02d:%02d:%02d", hour, min, second));
            } else {
                mTimeTV.setText(String.format("%02d:%02d", min, second));
            }
        }
    }

    @Override
    public void onReceiveDiagnoseMode(MyJingle.Mode mode, MyJingleAction action) {
        // Only start_diagnose_mode closes the window, passing the mode on with both flags true;
        // other actions are ignored.
        switch (action) {
            case start_diagnose_mode:
                if (mFullScreenRender != null) {
                    mFullScreenRender.release();
                }
                if (mSmallScreenRender != null) {
                    mSmallScreenRender.release();
                }
                if (rtcDelegate != null) {
                    rtcDelegate.closeFloatWindow(true, true, mode);
                }
                rtcDelegate = null;
                stopSelf();
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        // Clears the static only if it still points here, so a newer delegate registered meanwhile
        // is left intact.
        if (RtcService.uiDelegate == this) {
            RtcService.uiDelegate = null;
        }
        System.out.println("=====onDestroy==float window service");
        super.onDestroy();
    }

}
