/*
 * Runs the screen for one audio or video call. It reads RtcCallParams from the launching intent
 * and shows either the ringing layout or the in-call layout. It drives the call through the static
 * rtcDelegate, and RtcService reports back through the CallUIDelegate methods once this activity
 * sets itself as RtcService.uiDelegate. Button taps arrive in doOnClick and become delegate
 * commands. Delegate callbacks, which may come from other threads, are moved to the UI thread with
 * runOnUiThread or the shared mHandler. Diagnose modes switch the layout; stethoscope mode also
 * starts the BLE handler service and feeds its broadcast audio into the inherited audio methods.
 */
package com.eltetra.apprtc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltetra.apprtc.databinding.ActivityCallBinding;
import com.eltetra.apprtc.databinding.ViewStubCallAnswerBtnBinding;
import com.eltetra.apprtc.databinding.ViewStubCallVideoPartBinding;
import com.eltetra.apprtc.jingle_extentions.JingleCallExt;
import com.eltetra.apprtc.jingle_extentions.JingleCommandExt;
import com.eltetra.apprtc.jingle_extentions.JingleFileReasonExt;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;
import com.eltetra.apprtc.model.RtcCallParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.webrtc.RendererCommon;

/**
 * The inherited start(), stop() and handleData(byte[]) are called from the BLE broadcast receiver
 * and the diagnose paths. The sensor listener part serves only the voice-call proximity logic.
 */
public class CallActivity extends CallBleAudioBaseActivity implements CallUIDelegate, SensorEventListener {
    /**
     * Matched in onRequestPermissionsResult; other request codes are passed to the superclass
     * only.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Both permissions must be granted before the accept path calls acceptCall(true); any
     * permission still missing is requested together with the others.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    /**
     * Message codes for mHandler. Each kind is posted and cancelled by its code, so removeMessages
     * with one code never cancels another kind of pending work.
     */
    private static final int WHAT_DELAY_DISCONNECTED = 2;
    private static final int WHAT_HIDE_BOTTOM_STATUS = 3;
    private static final int WHAT_SHOW_INFO = 1;
    private static final int WHAT_SWITCH_BOTTOM_STATUS_IMG = 4;
    /**
     * Static so that RtcService and this screen share one delegate. It is cleared in onDestroy
     * unless the screen is shrinking to the floating window, and it is cleared right away when
     * shrinking. Most callers copy it to a local and null-check it before use.
     */
    public static RtcDelegate rtcDelegate = null;
    /**
     * Null until lazyLoadAnswerComponent inflates the answer-button stub, which happens on connect
     * or on return from the floating window. The mute and speaker handlers in doOnClick
     * dereference it.
     */
    private ViewStubCallAnswerBtnBinding answerBtnBinding;
    private ActivityCallBinding binding;
    private FocusOverlayManager focusOverlayManager;
    private DiagnoseDialog mDialog;
    private SensorManager mSensorManager;
    private int mStartX;
    private int mStartY;
    private PowerManager.WakeLock mWakeLock;
    private int mWindowX;
    private int mWindowY;
    private RtcCallParams rtcCallParams;
    private int screenHeight;
    private int screenWidth;
    /**
     * Stays null for voice calls, because onCreate inflates the video stub only for
     * StartVideocall. Stethoscope, outline, breathing and frame callbacks dereference it.
     */
    private ViewStubCallVideoPartBinding videoPartBinding;
    private final Logger logger = new Logger("CallActivity", false);
    /**
     * Gates tap-to-focus on the full-screen view. onCameraStatusReport sets it when the other side
     * reports a rear camera, and ending camera mode clears it.
     */
    private boolean isFocusEnable = false;
    /**
     * Flipped when the flash button is tapped, then overwritten by the state the other side
     * reports in onFlashReport.
     */
    private boolean flashIsOn = false;
    /**
     * Passed with each camera-switch command and refreshed by onCameraStatusReport.
     */
    private boolean isOtherSideFrontFacing = true;
    /**
     * True only after the scale-mode button hands the call to the floating window. onDestroy then
     * keeps RtcService.uiDelegate, and checkServiceSendNotification skips its notification.
     */
    private boolean isGotoScaleMode = false;
    /**
     * While either this or isInDiagnose is set, every scaling decision forces SCALE_ASPECT_FILL on
     * the full-screen renderer.
     */
    private boolean isInCameraMode = false;
    private long pageStartTime = 0;
    /**
     * Orientation values follow the log in onConfigurationChanged: 1 is portrait and 2 is
     * landscape. It starts as portrait until the first configuration change.
     */
    private int currentOrientation = 1;
    /**
     * Set from the rotation of remote frames in onFrameResolutionChanged. onConfigurationChanged
     * reads it to choose FILL or FIT.
     */
    private int otherSideOrientation = 1;
    private boolean isInDiagnose = false;
    /**
     * Messages posted without a Looper argument run on the thread that built the activity.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dispatch for the four delayed UI tasks. Each case touches views directly, so these
            // messages must be handled on the UI thread.
            switch (msg.what) {
                case WHAT_SHOW_INFO:
                    CallActivity.this.showInfo("");
                    break;
                case WHAT_DELAY_DISCONNECTED:
                    // Reached only if no onCallConnected or onCallEnded removed the message within
                    // the 3000 ms that onCallDisconnected waits.
                    CallActivity.this.binding.showInfoTv.setText(R.string.reconnecting);
                    break;
                case WHAT_HIDE_BOTTOM_STATUS:
                    // Ends the outline-adjust hint after 5000 ms, or hides the status image when
                    // stethoscope mode ends.
                    CallActivity.this.videoPartBinding.bottomStatusImage.setVisibility(View.GONE);
                    break;
                case WHAT_SWITCH_BOTTOM_STATUS_IMG:
                    // Alternates the two breathing images every second
                    int resId = msg.arg1;
                    // Makes the image visible again even if an earlier hide ran. onDeepBreath
                    // removes any pending hide before it starts this loop. Example: arg1
                    // icon_take_breath_1 shows image 1, then after 1000 ms a message with image 2
                    // arrives, then image 1 again.
                    CallActivity.this.videoPartBinding.bottomStatusImage.setVisibility(View.VISIBLE);
                    CallActivity.this.videoPartBinding.bottomStatusImage.setImageResource(resId);
                    // The message reposts itself every 1000 ms with the other image, so the loop
                    // only stops when these messages are removed.
                    CallActivity.this.mHandler.sendMessageDelayed(CallActivity.this.mHandler.obtainMessage(WHAT_SWITCH_BOTTOM_STATUS_IMG, resId == R.mipmap.icon_take_breath_1 ? R.mipmap.icon_take_breath_2 : R.mipmap.icon_take_breath_1, -1), 1000);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run next; the base Handler does
            // nothing there.
            return false;
        }
    });
    /**
     * True from the moment a stethoscope audio device connects and start() runs until stop() runs.
     * Every stop path checks it, so stop() is not repeated for one start.
     */
    private boolean isBleAudioStart = false;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Registered only between onResume and onPause, so BLE broadcasts sent while the screen is
        // paused or floating are never seen here.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE")) {
                // Audio packets go straight to the inherited handleData. A missing or zero-length
                // payload is dropped without any other effect.
                byte[] audioData = intent.getByteArrayExtra("com.eltetra.bluetoothaudio.blegatt.EXTRA_AUDIO_DATA");
                if (audioData == null || audioData.length == 0) {
                    return;
                }
                CallActivity.this.handleData(audioData);
            } else if (action.equals("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED")) {
                String deviceName = intent.getStringExtra("device_name");
                // Each connection update carries the vital types connected at that moment. One
                // "audio" entry means the stethoscope is connected, and the loop returns at the
                // first such entry.
                String[] vitalTypes = intent.getStringArrayExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY");
                for (String vitalType : vitalTypes) {
                    if (vitalType.equals("audio")) {
                        // An audio connection is acted on only while the diagnose dialog is
                        // showing, that is after stethoscope mode was accepted or
                        // showDiagnoseStethoscope reopened the dialog. Otherwise it is ignored and
                        // isBleAudioStart stays false.
                        if (CallActivity.this.mDialog == null || !CallActivity.this.mDialog.isShowing()) {
                            return;
                        }
                        CallActivity.this.mDialog.showOtherInfo(CallActivity.this.getString(R.string.connected));
                        CallActivity.this.mDialog.updateTitle(deviceName);
                        CallActivity.this.mDialog.showComplete();
                        // Audio starts before the flag is set and the peer is told. The peer gets
                        // both a "connected" status with the device name and the
                        // onBleAudioConnected event.
                        CallActivity.this.start();
                        CallActivity.this.isBleAudioStart = true;
                        if (CallActivity.rtcDelegate != null) {
                            CallActivity.rtcDelegate.sendStethoscopeStatus("connected", deviceName);
                            CallActivity.rtcDelegate.onBleAudioConnected();
                            return;
                        }
                        return;
                    }
                }
                // No audio device left in the connection list
                if (CallActivity.this.isBleAudioStart) {
                    // Runs only when a stream had been started, so repeated updates without audio
                    // do nothing. While the call is still in diagnose mode, the searching dialog
                    // is reopened so the stethoscope can connect again.
                    CallActivity.this.stop();
                    CallActivity.this.isBleAudioStart = false;
                    if (CallActivity.rtcDelegate != null) {
                        CallActivity.rtcDelegate.sendStethoscopeStatus("disconnected", deviceName);
                        CallActivity.rtcDelegate.onBleAudioDisconnected();
                    }
                    if (CallActivity.this.isInDiagnose) {
                        CallActivity.this.showDiagnoseStethoscope();
                    }
                }
            }
        }
    };

    /**
     * Left empty; incoming file offers are accepted from onFileInitiated instead.
     */
    @Override
    public void onFileAccept() {
    }

    /**
     * The order matters. Window flags are set before setContentView, the params are read before
     * anything depends on them, and the video stub is inflated before the floating-window branch
     * hands its renderers to the delegate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.logger.d("()");
        super.onCreate(savedInstanceState);
        // Cancels any ringing call notification, since this screen now presents the call.
        CallNotificationUtil.Companion.cancelAllCallNotifications(getApplicationContext());
        requestWindowFeature(1);
        // Show when locked, turn screen on, keep screen on, full screen
        getWindow().addFlags(2622592);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
        ActivityCallBinding inflate = ActivityCallBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // Every later step reads rtcCallParams, so the launching intent must carry it under
        // "rtc_call_params".
        this.rtcCallParams = (RtcCallParams) getIntent().getParcelableExtra("rtc_call_params");
        this.logger.d("rtcCallParams=" + this.rtcCallParams);
        this.isGotoScaleMode = false;
        Point point = new Point();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getRealSize(point);
        this.screenWidth = point.x;
        this.screenHeight = point.y;
        setupPeerInfo();
        // Video calls hide the avatar and inflate the video views. Voice calls swap in the audio
        // answer icon and draw a blurred avatar background, with radius 25 and sampling 16, plus a
        // gender-based placeholder.
        if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            this.binding.avatar.setVisibility(View.GONE);
            lazyLoadVideoComponent();
        } else {
            this.binding.acceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_answer_audio), null, null);
            Glide.with(this.binding.bgView).load(this.rtcCallParams.getAvatar()).placeholder(VideoUtils.isMale(this.rtcCallParams.getGender()) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 16))).into(this.binding.bgView);
        }
        // When the params carry no diagnose capability, the BLE service is stopped at once so no
        // stethoscope scan runs during this call.
        if (!this.rtcCallParams.getHasDiagnose()) {
            stopBleService();
        }
        this.logger.d("fromFloat=" + this.rtcCallParams.getFromFloat());
        // On return from the floating window the call is already running. The ringing layout is
        // skipped, and the in-call controls, renderers and mute state are restored without
        // starting RtcService again.
        if (this.rtcCallParams.getFromFloat()) {
            this.binding.callLayout.setVisibility(View.GONE);
            this.binding.scaleModeBtn.setVisibility(View.VISIBLE);
            RtcService.uiDelegate = this;
            RtcDelegate rtcDelegate2 = rtcDelegate;
            // Renderers are handed over only for video calls, when the video stub exists.
            if (rtcDelegate2 != null && this.videoPartBinding != null) {
                rtcDelegate2.setScreenRenderers(this.videoPartBinding.fullscreenVideoView, this.videoPartBinding.smallVideoView);
            }
            if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                this.binding.bgView.setVisibility(View.GONE);
                this.binding.callingPanelLayout.setBackgroundColor(0);
                this.binding.avatar.setVisibility(View.INVISIBLE);
                this.binding.timeInfo.setVisibility(View.VISIBLE);
                this.binding.callingInfo.setVisibility(View.GONE);
                this.binding.caseName.setVisibility(View.GONE);
            } else {
                this.binding.timeInfo.setVisibility(View.VISIBLE);
            }
            lazyLoadAnswerComponent();
            // The mute toggle takes its state from the params, because the call kept running while
            // floating.
            this.answerBtnBinding.muteBtn.setChecked(this.rtcCallParams.isMute());
            // When the params flag diagnose, the request dialog for getMode() is shown again.
            // Modes other than camera and stethoscope show nothing.
            if (this.rtcCallParams.getHasDiagnose()) {
                showModeRequestDialog(this.rtcCallParams.getMode());
            }
        } else {
            // New call: shows the caller or callee ringing layout and starts RtcService.
            startOrComingCall();
        }
        // Acts only for voice calls; see setupProximity.
        setupProximity();
        this.pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.logger.d("()");
        super.onNewIntent(intent);
        RtcCallParams rtcCallParams = (RtcCallParams) intent.getParcelableExtra("rtc_call_params");
        if (Objects.equals(this.rtcCallParams.getSessionId(), rtcCallParams.getSessionId())) {
            this.rtcCallParams = rtcCallParams;
        }
        Intent intent2 = new Intent(this, RtcService.class);
        intent2.putExtra("rtc_call_params", rtcCallParams);
        startService(intent2);
    }

    @Override
    protected void onResume() {
        this.logger.d("()");
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered at most once at a
        // time.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mBroadcastReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        this.logger.d("()");
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        this.logger.d("()");
        checkServiceSendNotification();
        PowerManager.WakeLock wakeLock = this.mWakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            this.mWakeLock.release();
        }
        SensorManager sensorManager = this.mSensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
        if (!this.isGotoScaleMode) {
            RtcService.uiDelegate = null;
            rtcDelegate = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        this.logger.d("()");
        stopBleService();
        if (this.isBleAudioStart) {
            stop();
        }
        // Restart the BLE scan a few seconds after the call screen is gone
        this.mHandler.postDelayed(() -> {
            System.out.println("BLEHandlerService===restart");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), "com.eltetra.archerfish.service.BLEHandlerService"));
            intent.setAction("com.eltetra.bluetooth.le.ACTION_CONTROL_SCAN");
            intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME", "");
            intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_MAC", "");
            startService(intent);
            // Clears every pending message and callback on mHandler, including a breathing-image
            // loop that is still running.
            this.mHandler.removeCallbacksAndMessages(null);
        }, 3000);
        super.finish();
        overridePendingTransition(17432576, 17432577);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.currentOrientation = newConfig.orientation;
        if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVoicecall) {
            return;
        }
        if (this.isInCameraMode || this.isInDiagnose) {
            this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            return;
        }
        System.out.println("frame_orientation====onConfigurationChanged==pro=1,land=2=" + newConfig.orientation);
        if (this.otherSideOrientation == 1 && this.currentOrientation == 1) {
            this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else {
            this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
    }

    /**
     * The accept button is disabled first so repeated taps cannot accept twice. If any permission
     * is missing, it is requested and onRequestPermissionsResult continues with acceptCall(true);
     * if all are already granted, acceptCall(false) runs here.
     */
    private void checkAndRequestPermissions() {
        this.logger.d("()");
        this.binding.acceptBtn.setEnabled(false);
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
            return;
        }
        this.binding.callingInfo.setText(R.string.connecting);
        RtcDelegate rtcDelegate2 = rtcDelegate;
        if (rtcDelegate2 != null) {
            rtcDelegate2.acceptCall(false);
        } else {
            this.logger.e("rtcDelegate is null");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // An empty result array, as when the request dialog is interrupted, re-enables accept
            // without a message.
            if (grantResults.length == 0) {
                this.binding.acceptBtn.setEnabled(true);
                return;
            }
            // A single denied permission aborts the accept, shows a toast and re-enables the
            // button. On success the button stays disabled because the call proceeds.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    this.binding.acceptBtn.setEnabled(true);
                    return;
                }
            }
            this.binding.callingInfo.setText(R.string.connecting);
            RtcDelegate rtcDelegate2 = rtcDelegate;
            if (rtcDelegate2 != null) {
                rtcDelegate2.acceptCall(true);
            }
        }
    }

    /**
     * Loads the circle-cropped avatar only for voice calls, with a gender-based placeholder. The
     * nickname replaces the layout's text only when non-empty. The visit line shows for any
     * non-null visit name, and is hidden otherwise.
     */
    private void setupPeerInfo() {
        if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVoicecall) {
            Glide.with(this.binding.avatar).load(this.rtcCallParams.getAvatar()).apply(new RequestOptions().placeholder(VideoUtils.isMale(this.rtcCallParams.getGender()) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar).circleCrop()).into(this.binding.avatar);
        }
        if (!TextUtils.isEmpty(this.rtcCallParams.getNickName())) {
            this.binding.toNickName.setText(this.rtcCallParams.getNickName());
        }
        if (this.rtcCallParams.getVisitName() != null) {
            this.binding.caseName.setVisibility(View.VISIBLE);
            this.binding.caseName.setText(getString(R.string.visit_name, new Object[]{this.rtcCallParams.getVisitName()}));
            return;
        }
        this.binding.caseName.setVisibility(View.GONE);
    }

    /**
     * The caller sees a waiting text and only the cancel button. The callee sees an audio or video
     * invitation with accept and reject, and no cancel. uiDelegate is set before startService so
     * the service's callbacks reach this screen.
     */
    private void startOrComingCall() {
        if (this.rtcCallParams.isCaller()) {
            this.binding.callingInfo.setText(R.string.wait_accept);
            this.binding.acceptBtn.setVisibility(View.GONE);
            this.binding.rejectBtn.setVisibility(View.GONE);
        } else {
            if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVoicecall) {
                this.binding.callingInfo.setText(R.string.invite_audio);
            } else {
                this.binding.callingInfo.setText(R.string.invite_video);
            }
            this.binding.cancelImageButton.setVisibility(View.GONE);
        }
        RtcService.uiDelegate = this;
        Intent intent = new Intent(this, RtcService.class);
        intent.putExtra("rtc_call_params", this.rtcCallParams);
        // "initRender" is added only when RtcService is already running before this start.
        if (VideoUtils.isServiceRunning(this, RtcService.class.getName())) {
            intent.putExtra("initRender", true);
        }
        startService(intent);
    }

    /**
     * The inflate listener assigns videoPartBinding during inflate(), so the binding can be used
     * on the next line. The null check keeps the stub from being inflated a second time.
     */
    private void lazyLoadVideoComponent() {
        if (this.videoPartBinding == null) {
            this.binding.viewStubVideoPart.setOnInflateListener((stub, inflated) -> this.videoPartBinding = ViewStubCallVideoPartBinding.bind(inflated));
            this.binding.viewStubVideoPart.inflate();
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.videoPartBinding.smallVideoView.getLayoutParams();
        System.out.println("mLayoutParams====" + layoutParams.leftMargin + "===" + layoutParams.topMargin);
        // With focus disabled the listener returns false, leaving the touch to normal handling.
        // With focus enabled it consumes every event, and only action 1 sends the raw screen
        // coordinates as a focus command.
        this.videoPartBinding.fullscreenVideoView.setOnTouchListener((v, event) -> {
            if (!this.isFocusEnable) {
                return false;
            }
            if (event.getAction() == 1) {
                RtcDelegate rtcDelegate2 = rtcDelegate;
                if (rtcDelegate2 != null) {
                    rtcDelegate2.sendCameraFocusCmd(event.getRawX(), event.getRawY());
                    System.out.println("touch focus x,y====" + event.getRawX() + "==" + event.getRawY());
                }
            }
            return true;
        });
        // The overlay works on the main looper and covers the full real screen size, matching the
        // raw coordinates sent by the touch listener.
        this.focusOverlayManager = new FocusOverlayManager(this.videoPartBinding.focusView, Looper.getMainLooper());
        this.focusOverlayManager.setPreviewSize(this.screenWidth, this.screenHeight);
    }

    /**
     * Called on connect and on return from the floating window; a second call skips inflation.
     * Voice calls swap the camera switch for the speaker toggle, which mirrors the current speaker
     * state and is disabled while a headset is plugged in. onHeadsetStateChanged keeps it updated
     * afterwards.
     */
    private void lazyLoadAnswerComponent() {
        if (this.answerBtnBinding == null) {
            this.binding.viewStubAnswerBtn.setOnInflateListener((stub, inflated) -> this.answerBtnBinding = ViewStubCallAnswerBtnBinding.bind(inflated));
            this.binding.viewStubAnswerBtn.inflate();
        }
        if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVoicecall) {
            this.answerBtnBinding.switchBtn.setVisibility(View.GONE);
            this.answerBtnBinding.speakerModeBtn.setVisibility(View.VISIBLE);
        }
        if (this.answerBtnBinding.speakerModeBtn.getVisibility() == View.VISIBLE && rtcDelegate != null) {
            this.answerBtnBinding.speakerModeBtn.setChecked(rtcDelegate.isSpeakerPhoneOn());
            this.answerBtnBinding.speakerModeBtn.setEnabled(!rtcDelegate.isHeadSetPlugged());
        }
    }

    /**
     * INVISIBLE keeps the panel's layout space, so the layout does not shift while a diagnose mode
     * hides it.
     */
    private void showOrHideAnswerLayout(boolean isVisible) {
        this.binding.callingPanelLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call cancels the clear posted by the previous one, so the text stays until 2000 ms
     * after the latest message. Example: updates at 0, 500 and 900 ms leave the last text up until
     * 2900 ms.
     */
    private void showInfoDelayMiss(final String info) {
        runOnUiThread(() -> {
            this.mHandler.removeMessages(WHAT_SHOW_INFO);
            this.binding.showInfoTv.setText(info);
            this.mHandler.sendEmptyMessageDelayed(WHAT_SHOW_INFO, 2000);
        });
    }

    /**
     * Posts to the UI thread with no automatic clear; showInfo("") is used to clear the line.
     */
    private void showInfo(final String info) {
        runOnUiThread(() -> this.binding.showInfoTv.setText(info));
    }

    private void toast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down, mute and volume up silence the ringtone
        if (keyCode == 25 || keyCode == 164 || keyCode == 24) {
            RtcDelegate rtcDelegate2 = rtcDelegate;
            if (rtcDelegate2 != null) {
                rtcDelegate2.setRingtoneMute(true);
            }
        }
        // Every key, these included, still goes on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back does nothing; the call can only be left through the on-screen buttons or a call-end
     * callback.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * One handler for all call-screen buttons, chosen by view id. Most branches only forward a
     * command to rtcDelegate and skip it when the delegate is null.
     */
    public void doOnClick(final View view) {
        int id = view.getId();
        if (id == R.id.take_pic_btn) {
            RtcDelegate rtcDelegate2 = rtcDelegate;
            if (rtcDelegate2 != null) {
                rtcDelegate2.sendCameraTakePictureCmd();
            }
            // The take-picture button is disabled even when no command was sent. Only
            // onTakePictureReport enables it again.
            findViewById(R.id.take_pic_btn).setEnabled(false);
        } else if (id == R.id.switch_camera_btn) {
            RtcDelegate rtcDelegate3 = rtcDelegate;
            if (rtcDelegate3 != null) {
                rtcDelegate3.sendCameraSwitchCmd(this.isOtherSideFrontFacing);
            }
        } else if (id == R.id.end_mode) {
            RtcDelegate rtcDelegate4 = rtcDelegate;
            if (rtcDelegate4 != null) {
                rtcDelegate4.sendDiagnoseMode(MyJingle.Mode.camera, MyJingle.ModeCommunicateType.end);
            }
            // Ending camera mode stops local tap-to-focus at once, without waiting for the peer's
            // end event.
            this.isFocusEnable = false;
        } else if (id == R.id.flash_btn) {
            RtcDelegate rtcDelegate5 = rtcDelegate;
            if (rtcDelegate5 != null) {
                // The flash button is disabled and the state flipped right away. onFlashReport
                // later sets the real state and re-enables the button. Brightness is always sent
                // as 1.0.
                view.setEnabled(false);
                boolean isOn = !this.flashIsOn;
                this.flashIsOn = isOn;
                rtcDelegate5.sendCameraFlashCmd(isOn, 1.0f);
            }
        } else if (id == R.id.camera_mode) {
            RtcDelegate rtcDelegate6 = rtcDelegate;
            if (rtcDelegate6 != null) {
                rtcDelegate6.sendDiagnoseMode(MyJingle.Mode.camera, MyJingle.ModeCommunicateType.start);
            }
            showInfo("Wait for camera mode");
        } else if (id == R.id.mute_btn) {
            // The check state is flipped locally and the delegate toggles on its side. The two
            // stay in step only because each tap flips both once.
            this.answerBtnBinding.muteBtn.setChecked(!this.answerBtnBinding.muteBtn.isChecked());
            RtcDelegate rtcDelegate7 = rtcDelegate;
            if (rtcDelegate7 != null) {
                rtcDelegate7.changeMute();
            }
        } else if (id == R.id.speaker_mode_btn) {
            this.answerBtnBinding.speakerModeBtn.setChecked(!this.answerBtnBinding.speakerModeBtn.isChecked());
            RtcDelegate rtcDelegate8 = rtcDelegate;
            if (rtcDelegate8 != null) {
                rtcDelegate8.changeSpeakerMode();
            }
        } else if (id == R.id.switch_btn) {
            if (this.rtcCallParams.getCallType() != JingleCallExt.CallType.StartVoicecall && rtcDelegate != null) {
                // The switch toggle flips only when the callback reports success; voice calls
                // never switch.
                rtcDelegate.switchCameraEvent(success -> {
                    if (success) {
                        this.answerBtnBinding.switchBtn.setChecked(!this.answerBtnBinding.switchBtn.isChecked());
                    }
                });
            }
        } else if (id == R.id.small_video_view) {
            RtcDelegate rtcDelegate9 = rtcDelegate;
            if (rtcDelegate9 != null) {
                rtcDelegate9.swapFeedsEvent();
            }
        } else if (id == R.id.stop_all_btn) {
            RtcDelegate rtcDelegate10 = rtcDelegate;
            if (rtcDelegate10 != null) {
                // The end callback finishes on the UI thread: it shows a toast, stops stethoscope
                // audio if it was running, then calls finish. The button is disabled at once to
                // prevent a second end request.
                rtcDelegate10.endCall(() -> runOnUiThread(() -> {
                    toast(getString(R.string.call_end));
                    if (this.isBleAudioStart) {
                        stop();
                        this.isBleAudioStart = false;
                    }
                    finish();
                }));
            }
            view.setEnabled(false);
        } else if (id == R.id.accept_btn) {
            this.logger.d("Accept call");
            // Accept always goes through the permission check first.
            checkAndRequestPermissions();
        } else if (id == R.id.reject_btn) {
            RtcDelegate rtcDelegate11 = rtcDelegate;
            if (rtcDelegate11 != null) {
                rtcDelegate11.rejectCall(() -> runOnUiThread(() -> {
                    toast(getString(R.string.call_decline));
                    // The decline toast is shown only after the delegate confirms the reject.
                    finish();
                }));
            } else {
                this.logger.e("rtcDelegate is null");
            }
            view.setEnabled(false);
        } else if (id == R.id.cancel_image_button) {
            this.logger.d("Cancel call");
            RtcDelegate rtcDelegate12 = rtcDelegate;
            if (rtcDelegate12 != null) {
                rtcDelegate12.cancelCall(() -> runOnUiThread(() -> {
                    toast(getString(R.string.call_cancel));
                    finish();
                }));
            } else {
                this.logger.e("rtcDelegate is null");
            }
            view.setEnabled(false);
        } else if (id == R.id.scale_mode_btn) {
            // The floating window needs overlay permission. Without it, a dialog offers the system
            // settings page and the screen stays open.
            if (!Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(this).setMessage(R.string.floating_permission).setPositiveButton("Go", (dialogInterface, whichButton) -> startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())))).setNegativeButton("Cancel", null).create().show();
                return;
            }
            // Detaching the UI delegate first stops service callbacks from reaching a screen that
            // is about to close.
            RtcService.uiDelegate = null;
            if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                RtcDelegate rtcDelegate13 = rtcDelegate;
                if (rtcDelegate13 != null) {
                    // Sizes are read before the renderers are released and then passed at a
                    // quarter scale. Example: a 1080 x 1920 full-screen view is sent as 270 x 480.
                    int width = this.videoPartBinding.smallVideoView.getWidth();
                    int height = this.videoPartBinding.smallVideoView.getHeight();
                    int width2 = this.videoPartBinding.fullscreenVideoView.getWidth();
                    int height2 = this.videoPartBinding.fullscreenVideoView.getHeight();
                    this.videoPartBinding.smallVideoView.release();
                    this.videoPartBinding.fullscreenVideoView.release();
                    rtcDelegate13.shrinkWindowEvent((width * 1.0f) / 4.0f, (height * 1.0f) / 4.0f, (width2 * 1.0f) / 4.0f, (height2 * 1.0f) / 4.0f);
                }
            } else {
                RtcDelegate rtcDelegate14 = rtcDelegate;
                if (rtcDelegate14 != null) {
                    rtcDelegate14.shrinkAudioWindowEvent();
                }
            }
            // Cleared together with isGotoScaleMode before finish, so onDestroy keeps the service
            // state and sends no call notification.
            rtcDelegate = null;
            this.isGotoScaleMode = true;
            finish();
        } else if (id == R.id.send_file_btn) {
            if (rtcDelegate != null) {
                // Sends a fixed sample file from the external storage root. A missing file only
                // shows a toast.
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + "test.jpg";
                if (!new File(imagePath).exists()) {
                    toast("test.jpg not exists");
                    return;
                }
                rtcDelegate.sendFileInitial(imagePath, "other");
            }
        } else if (id == R.id.send_file02_btn) {
            if (rtcDelegate != null) {
                String audioPath = Environment.getExternalStorageDirectory() + File.separator + "test02.mp3";
                if (!new File(audioPath).exists()) {
                    toast("test02.mp3 not exists");
                    return;
                }
                rtcDelegate.sendFileInitial(audioPath, "other");
            }
        } else if (id == R.id.send_file03_btn && rtcDelegate != null) {
            String videoPath = Environment.getExternalStorageDirectory() + File.separator + "test03.mp4";
            if (!new File(videoPath).exists()) {
                toast("test03.mp4 not exists");
                return;
            }
            rtcDelegate.sendFileInitial(videoPath, "other");
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one mDialog exists. For camera, accept hides
     * the scale button and the controls and enters both modes, while decline clears them. For
     * stethoscope, accept keeps the dialog open in a searching state and starts the BLE scan, and
     * the broadcast receiver completes it when audio connects. Other modes show no dialog and
     * leave mDialog null.
     */
    private void showModeRequestDialog(final MyJingle.Mode mode) {
        DiagnoseDialog diagnoseDialog = this.mDialog;
        if (diagnoseDialog != null) {
            diagnoseDialog.dismiss();
            this.mDialog = null;
        }
        switch (mode) {
            case camera:
                this.mDialog = new DiagnoseDialog.Builder().setTitle(getString(R.string.enter_phone_mode)).setPositiveListener(getString(R.string.accept), dialog -> {
                    RtcDelegate rtcDelegate2 = rtcDelegate;
                    if (rtcDelegate2 != null) {
                        rtcDelegate2.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.accept);
                    }
                    dialog.dismiss();
                    this.binding.scaleModeBtn.setVisibility(View.GONE);
                    showOrHideAnswerLayout(false);
                    this.isInCameraMode = true;
                    this.isInDiagnose = true;
                }).setNegativeListener(getString(R.string.decline), dialog -> {
                    RtcDelegate rtcDelegate2 = rtcDelegate;
                    if (rtcDelegate2 != null) {
                        rtcDelegate2.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.reject);
                    }
                    dialog.dismiss();
                    this.isInCameraMode = false;
                    this.isInDiagnose = false;
                }).create(this);
                break;
            case stethoscope:
                this.mDialog = new DiagnoseDialog.Builder().setTitle(getString(R.string.enter_stethoscope_mode)).setPositiveListener(getString(R.string.accept), dialog -> {
                    showOrHideAnswerLayout(false);
                    // Uses videoPartBinding, so stethoscope accept relies on the video views
                    // existing.
                    this.videoPartBinding.modeImage.setImageResource(R.mipmap.icon_mode_stethoscope);
                    this.videoPartBinding.modeImage.setVisibility(View.VISIBLE);
                    RtcDelegate rtcDelegate2 = rtcDelegate;
                    if (rtcDelegate2 != null) {
                        rtcDelegate2.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.accept);
                    }
                    dialog.showOtherInfo(getString(R.string.searching));
                    dialog.updateTitle(getString(R.string.ble_searching_audio_tip));
                    startBleService();
                    this.isInDiagnose = true;
                }).setNegativeListener(getString(R.string.decline), dialog -> {
                    RtcDelegate rtcDelegate2 = rtcDelegate;
                    if (rtcDelegate2 != null) {
                        rtcDelegate2.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.reject);
                    }
                    dialog.dismiss();
                    this.isInDiagnose = false;
                }).create(this);
                // showContainer is called before show so the dialog opens with its searching area
                // visible.
                this.mDialog.showContainer();
                break;
            default:
                break;
        }
        DiagnoseDialog diagnoseDialog2 = this.mDialog;
        if (diagnoseDialog2 != null) {
            diagnoseDialog2.show();
        }
    }

    /**
     * A notification of the call's type is posted only when the call is not moving to the floating
     * window, RtcService is still running and the screen is off.
     */
    private void checkServiceSendNotification() {
        this.logger.d("isGotoScaleMode=" + this.isGotoScaleMode);
        if (!this.isGotoScaleMode && VideoUtils.isServiceRunning(this, RtcService.class.getName()) && !((PowerManager) getSystemService("power")).isScreenOn()) {
            boolean sendCallNotification = CallNotificationUtil.Companion.sendCallNotification(this, CallNotificationUtil.Companion.toNotificationType(this.rtcCallParams.getCallType()));
            this.logger.d("result=" + sendCallNotification);
        }
    }

    @Override
    public void provideSurfaceRenderers() {
        RtcDelegate rtcDelegate2 = rtcDelegate;
        if (rtcDelegate2 != null && this.videoPartBinding != null) {
            rtcDelegate2.setScreenRenderers(this.videoPartBinding.fullscreenVideoView, this.videoPartBinding.smallVideoView);
        }
    }

    @Override
    public void onCallConnected() {
        runOnUiThread(() -> {
            this.mHandler.removeMessages(WHAT_DELAY_DISCONNECTED);
            showInfo("");
            this.binding.scaleModeBtn.setVisibility(View.VISIBLE);
            this.binding.callLayout.setVisibility(View.GONE);
            lazyLoadAnswerComponent();
            this.binding.timeInfo.setVisibility(View.VISIBLE);
            this.binding.callingInfo.setVisibility(View.GONE);
            if (this.rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                this.binding.bgView.setVisibility(View.GONE);
                this.binding.callingPanelLayout.setBackgroundColor(0);
                this.binding.avatar.setVisibility(View.INVISIBLE);
                this.binding.toNickName.setTextColor(-1);
                this.binding.caseName.setVisibility(View.GONE);
                this.videoPartBinding.smallVideoView.bringToFront();
            }
        });
    }

    @Override
    public void onCallDisconnected() {
        this.mHandler.removeMessages(WHAT_DELAY_DISCONNECTED);
        this.mHandler.sendEmptyMessageDelayed(WHAT_DELAY_DISCONNECTED, 3000);
    }

    @Override
    public void onCallEnded(final JingleReason jingleReason) {
        runOnUiThread(() -> {
            this.mHandler.removeMessages(WHAT_DELAY_DISCONNECTED);
            String string = getString(R.string.call_end);
            switch (jingleReason.asEnum()) {
                case success:
                    string = getString(R.string.call_end_otherside);
                    break;
                case cancel:
                    string = getString(R.string.call_cancel_otherside);
                    break;
                case decline:
                    string = getString(R.string.call_decline);
                    break;
                case timeout:
                    string = getString(R.string.call_end_otherside);
                    break;
                case busy:
                    string = getString(R.string.call_busy);
                    break;
                case failed_application:
                    string = getString(R.string.reconnect_fail);
                    break;
                default:
                    break;
            }
            toast(string);
            finish();
        });
    }

    @Override
    public void onCallDurationUpdate(long durationSeconds) {
        int hours = (int) (durationSeconds / 3600);
        int rest = (int) (durationSeconds % 3600);
        int minutes = rest / 60;
        int seconds = rest % 60;
        if (this.binding.timeInfo != null) {
            if (hours > 0) {
                this.binding.timeInfo.setText(String.format("%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)));
            } else {
                this.binding.timeInfo.setText(String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
            }
        }
    }

    @Override
    public void onHeadsetStateChanged(boolean isPlugged) {
        if (this.answerBtnBinding != null && this.answerBtnBinding.speakerModeBtn != null && this.answerBtnBinding.speakerModeBtn.getVisibility() == View.VISIBLE) {
            this.answerBtnBinding.speakerModeBtn.setEnabled(!isPlugged);
        }
    }

    @Override
    public void onFrameResolutionChanged(final boolean isLocal, final int videoWidth, final int videoHeight, final int rotation) {
        System.out.println("frame_orientation====onFrameResolutionChanged2==" + videoWidth + "===" + videoHeight + "===" + rotation);
        runOnUiThread(() -> {
            if (this.isInCameraMode || this.isInDiagnose) {
                this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            } else if ((rotation / 90) % 2 != 0 && this.currentOrientation == 1) {
                this.otherSideOrientation = 1;
                this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            } else {
                this.otherSideOrientation = (rotation / 90) % 2 != 0 ? 1 : 2;
                this.videoPartBinding.fullscreenVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
        });
    }

    @Override
    public void onFileInitiated() {
        runOnUiThread(() -> {
            RtcDelegate rtcDelegate2 = rtcDelegate;
            if (rtcDelegate2 != null) {
                rtcDelegate2.acceptFile();
            }
        });
    }

    @Override
    public void onFileSendProgress(String fileName, float progress) {
        // The progress value is printed as given. Example: 42.5 for a.jpg shows "Send a.jpg:
        // 42.5%".
        showInfoDelayMiss("Send " + fileName + ": " + progress + "%");
    }

    @Override
    public void onFileSendSuccess() {
        showInfoDelayMiss("File send successfully");
    }

    @Override
    public void onFileSendFail() {
        showInfoDelayMiss("File send fail");
    }

    @Override
    public void onFileReceiveProgress(String fileName, float progress) {
        showInfoDelayMiss("Receive " + fileName + ": " + progress + "%");
    }

    @Override
    public void onFileReceiveSuccess() {
        showInfoDelayMiss("File receive successfully");
    }

    @Override
    public void onFileTerminate(boolean isSend, JingleFileReasonExt.FileReason reason) {
        // A null reason leaves the suffix empty rather than failing.
        String reasonName = reason != null ? reason.name() : "";
        if (isSend) {
            showInfoDelayMiss("Send file fail ==" + reasonName);
            return;
        }
        showInfoDelayMiss("Receive file fail ==" + reasonName);
    }

    @Override
    public void onReceiveDiagnoseMode(final MyJingle.Mode mode, final MyJingleAction myJingleAction) {
        runOnUiThread(() -> {
            switch (mode) {
                case camera:
                    switch (myJingleAction) {
                        case start_diagnose_mode:
                            showModeRequestDialog(mode);
                            return;
                        case accept_diagnose_mode:
                            showInfo("the other side Accept mode==" + mode.name());
                            return;
                        case reject_diagnose_mode:
                            showInfo("the other side reject mode==" + mode.name());
                            return;
                        case end_diagnose_mode:
                            DiagnoseDialog diagnoseDialog = this.mDialog;
                            if (diagnoseDialog != null) {
                                diagnoseDialog.dismiss();
                            }
                            this.binding.scaleModeBtn.setVisibility(View.VISIBLE);
                            this.isFocusEnable = false;
                            showOrHideAnswerLayout(true);
                            this.isInCameraMode = false;
                            this.isInDiagnose = false;
                            return;
                        default:
                            return;
                    }
                case stethoscope:
                    switch (myJingleAction) {
                        case start_diagnose_mode:
                            showModeRequestDialog(mode);
                            return;
                        case accept_diagnose_mode:
                            showInfo("the other side Accept mode==" + mode.name());
                            return;
                        case reject_diagnose_mode:
                            showInfo("the other side reject mode==" + mode.name());
                            return;
                        case end_diagnose_mode:
                            // The hide is queued while the breathing messages are removed, and the
                            // image is also hidden directly below, so no switch message can show
                            // it again.
                            this.mHandler.sendEmptyMessage(WHAT_HIDE_BOTTOM_STATUS);
                            this.mHandler.removeMessages(WHAT_SWITCH_BOTTOM_STATUS_IMG);
                            this.isInDiagnose = false;
                            this.videoPartBinding.outlineImage.setVisibility(View.GONE);
                            this.videoPartBinding.outlineFocusImage.setVisibility(View.GONE);
                            this.videoPartBinding.modeImage.setVisibility(View.GONE);
                            DiagnoseDialog diagnoseDialog2 = this.mDialog;
                            if (diagnoseDialog2 != null) {
                                diagnoseDialog2.dismiss();
                            }
                            this.videoPartBinding.bottomStatusImage.setVisibility(View.GONE);
                            this.binding.scaleModeBtn.setVisibility(View.VISIBLE);
                            this.isFocusEnable = false;
                            showOrHideAnswerLayout(true);
                            this.isInCameraMode = false;
                            stopBleService();
                            if (this.isBleAudioStart) {
                                stop();
                                this.isBleAudioStart = false;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                case usbcamera:
                case audiorecord:
                case measure:
                    rtcDelegate.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.reject);
                    return;
                default:
                    rtcDelegate.sendDiagnoseMode(mode, MyJingle.ModeCommunicateType.reject);
                    return;
            }
        });
    }

    @Override
    public void onCameraStatusReport(boolean isFrontFacing) {
        this.isFocusEnable = !isFrontFacing;
        this.isOtherSideFrontFacing = isFrontFacing;
    }

    @Override
    public void onFlashReport(final boolean isOn, final float brightness) {
        System.out.println("==on flash report: " + isOn + "==" + brightness);
        runOnUiThread(() -> {
            this.flashIsOn = isOn;
            findViewById(R.id.flash_btn).setEnabled(true);
            showInfoDelayMiss("isOn: " + isOn + ",brightness: " + brightness);
        });
    }

    @Override
    public void onTakePictureReport(boolean isSuccess) {
        // isSuccess is ignored; the button is re-enabled whatever the outcome.
        runOnUiThread(() -> findViewById(R.id.take_pic_btn).setEnabled(true));
    }

    @Override
    public void onAudioStatusReport(final String status) {
        runOnUiThread(() -> {
            if ("listening".equals(status)) {
                this.videoPartBinding.modeImage2.setImageResource(R.mipmap.icon_mode_stetho_listen);
                this.videoPartBinding.modeImage2.setVisibility(View.VISIBLE);
                return;
            }
            this.videoPartBinding.modeImage2.setVisibility(View.GONE);
        });
    }

    @Override
    public void onFocus(final float x, final float y) {
        runOnUiThread(() -> this.focusOverlayManager.startFocus(x, y));
    }

    @Override
    public void onLocalFocus(float x, float y) {
        this.focusOverlayManager.startFocus(x, y);
    }

    @Override
    public void onOutlineVisible(final int flag) {
        runOnUiThread(() -> {
            this.videoPartBinding.outlineImage.setVisibility(flag);
            // The flag is a View visibility value: GONE also hides the focus marker, and
            // VISIBLE shows the adjust hint.
            if (flag == View.GONE) {
                this.videoPartBinding.outlineFocusImage.setVisibility(View.GONE);
            }
            // Any breathing loop is stopped first. The adjust hint then shows for 5000 ms before
            // WHAT_HIDE_BOTTOM_STATUS hides it.
            if (flag == View.VISIBLE) {
                this.mHandler.removeMessages(WHAT_SWITCH_BOTTOM_STATUS_IMG);
                this.videoPartBinding.bottomStatusImage.setVisibility(View.VISIBLE);
                this.videoPartBinding.bottomStatusImage.setImageResource(R.mipmap.icon_outline_ajust);
                this.mHandler.sendEmptyMessageDelayed(WHAT_HIDE_BOTTOM_STATUS, 5000);
            }
        });
    }

    @Override
    public void onOutlineFocus(final float x, final float y) {
        // The coordinates become view translations, which offset the marker from its laid-out
        // position.
        runOnUiThread(() -> {
            this.videoPartBinding.outlineFocusImage.setVisibility(View.VISIBLE);
            this.videoPartBinding.outlineFocusImage.setTranslationX(x);
            this.videoPartBinding.outlineFocusImage.setTranslationY(y);
            this.videoPartBinding.outlineFocusImage.postInvalidate();
        });
    }

    @Override
    public void onDeepBreath(final JingleCommandExt.CommandName cmdName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Start removes a pending hide so the new loop is not cut short, then begins with
                // image 1. Stop removes the loop's pending message and hides the image.
                if (cmdName == JingleCommandExt.CommandName.start_deep_breathing) {
                    CallActivity.this.mHandler.removeMessages(WHAT_HIDE_BOTTOM_STATUS);
                    CallActivity.this.mHandler.sendMessage(CallActivity.this.mHandler.obtainMessage(WHAT_SWITCH_BOTTOM_STATUS_IMG, R.mipmap.icon_take_breath_1, -1));
                } else if (cmdName == JingleCommandExt.CommandName.stop_deep_breathing) {
                    CallActivity.this.mHandler.removeMessages(WHAT_SWITCH_BOTTOM_STATUS_IMG);
                    CallActivity.this.videoPartBinding.bottomStatusImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs only for voice calls. The wake lock is created here but not acquired; onSensorChanged
     * acquires and releases it.
     */
    private void setupProximity() {
        if (this.rtcCallParams.getCallType() != JingleCallExt.CallType.StartVoicecall) {
            return;
        }
        // Turns the screen off while the phone is held to the ear
        this.mWakeLock = ((PowerManager) getSystemService("power")).newWakeLock(32, "archerfish:my_tag");
        this.mSensorManager = (SensorManager) getSystemService("sensor");
        Sensor defaultSensor = this.mSensorManager.getDefaultSensor(8);
        this.mSensorManager.registerListener(this, defaultSensor, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 acquires the wake lock if it is not already held. Any other
        // reading releases it if held.
        float[] values = event.values;
        if (values == null) {
            return;
        }
        if (event.sensor.getType() == 8) {
            if (values[0] == 0.0d) {
                System.out.println("hands up");
                if (!this.mWakeLock.isHeld()) {
                    this.mWakeLock.acquire();
                    return;
                }
                return;
            } else if (this.mWakeLock.isHeld()) {
                // Turning off reference counting before release makes the one release free the
                // lock fully.
                this.mWakeLock.setReferenceCounted(false);
                this.mWakeLock.release();
            }
        }
    }

    /**
     * Reopens the searching dialog after the stethoscope disconnects during diagnose. It replaces
     * mDialog, so a later audio connection in the receiver updates this dialog, and the peer is
     * told the stethoscope is searching.
     */
    private void showDiagnoseStethoscope() {
        DiagnoseDialog create = new DiagnoseDialog.Builder().setTitle(getString(R.string.ble_searching_audio_tip)).create(this);
        this.mDialog = create;
        create.showContainer();
        this.mDialog.showOtherInfo(getString(R.string.searching));
        this.mDialog.updateTitle(getString(R.string.ble_searching_audio_tip));
        this.mDialog.show();
        RtcDelegate rtcDelegate2 = rtcDelegate;
        if (rtcDelegate2 != null) {
            rtcDelegate2.sendStethoscopeStatus("searching", null);
        }
    }

    /**
     * Covers the two actions the broadcast receiver handles: audio data and connection updates.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltetra.bluetooth.le.BLE_DATA_AVAILABLE");
        intentFilter.addAction("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED");
        return intentFilter;
    }

    /**
     * Targets the BLE handler service by explicit component name. finish, onCreate and the
     * stethoscope end path all call it.
     */
    private void stopBleService() {
        System.out.println("BLEHandlerService===stopBleService");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, "com.eltetra.archerfish.service.BLEHandlerService"));
        stopService(intent);
    }

    /**
     * Starts a scan with the stop flag false and a fixed device name as its target. Only
     * stethoscope-mode accept calls it.
     */
    private void startBleService() {
        System.out.println("BLEHandlerService===startBleService");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, "com.eltetra.archerfish.service.BLEHandlerService"));
        intent.setAction("com.eltetra.bluetooth.le.ACTION_CONTROL_SCAN");
        intent.putExtra("com.eltetra.bluetooth.le.CONTROL_SCAN_STOP", false);
        intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME", "DGM_DES");
        startService(intent);
    }

    // Immersive sticky full screen with hidden navigation
    private static int getSystemUiVisibility() {
        return 5638;
    }
}
