/*
 * Shows one group's chat (mGroupId): a message list loaded page by page from the local database
 * and, when that has nothing, from the server, with text, voice and image input. Loaded models sit
 * in an id-keyed map, while a separate id list fixes display order with the oldest first; the load
 * and receive paths add to both before notifying the ChatAdapter built over them. Camera captures
 * (confirmed on a preview screen), photo picker results and legacy chooser results all end in
 * sendImageMessage. A proximity sensor moves voice playback between speaker and earpiece and holds
 * a screen-off wake lock while the phone is near. Bus events and base-class callbacks deliver
 * incoming messages, send-status changes and resend requests.
 */
package com.eltetra.archerfish.ui.care_group;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.core.notification.NotificationUtil;
import com.eltetra.archerfish.data.dbentity.CMessageModel;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.GVMediaManager;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.MessageSendStatusEvent;
import com.eltetra.archerfish.otto.event.ResendMessageEvent;
import com.eltetra.archerfish.otto.event.TextMessageEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.apprtc.monitor.AppStateMonitor;
import com.eltetra.archerfish.ui.base.BaseChatActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.adapters.ChatAdapter;
import com.eltetra.archerfish.ui.components.dialog.ImagePdfViewerDialog;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;
import com.eltetra.archerfish.ui.components.views.SpeakerView;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Registers itself as the proximity sensor listener in initView and unregisters in onDestroy, so
 * onSensorChanged only fires between those two points.
 */
public class ChatActivity extends BaseChatActivity implements SensorEventListener {
    private static final int PAGE_SIZE = 20;  // 每页20条消息

    //Pick from Photo Picker
    private static final int MAX_SELECTION = 5; // 限制最多选择 5 张
    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so each value
     * must stay distinct.
     */
    private static final int REQUEST_CODE_LEGACY_PICKER = 102;
    private static final int REQUEST_CAPTURE_IMAGE = 103;
    private static final int REQUEST_SHOW_BIG_IMAGE = 104;

    /**
     * Message codes for the UI handler below; refresh requests are coalesced by code, so reusing a
     * value would merge unrelated requests.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Loaded messages keyed by local id; a lookup here is how duplicates from the bus or the
     * status callbacks are detected before adding.
     */
    private final HashMap<Long, CMessageModel> messageList = new HashMap<>();
    /**
     * Display order of the ids in messageList: older pages are inserted at index 0 and new or
     * received messages appended, so index 0 is the oldest loaded message and its create_time
     * anchors the next older local page.
     */
    private List<Long> dbMessageIds = new ArrayList<>();

    @ViewInject(R.id.chat_list)
    private ListView mChatListView;
    private ChatAdapter mAdapter;

    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout nRefreshLayout;
    @ViewInject(R.id.error_tip)
    private ErrorTipView mErrorTipView;

    // Input
    @ViewInject(R.id.audio_btn)
    private ImageButton mAudioBtn;
    @ViewInject(R.id.send_btn)
    private Button mInputSendBtn;
    @ViewInject(R.id.image_btn)
    private ImageButton mImageBtn;
    @ViewInject(R.id.speaker_view)
    private SpeakerView mSpeakerView;
    @ViewInject(R.id.photo_part_layout)
    private LinearLayout mPhotoPartLayout;
    /**
     * Target of the current camera capture; set before the camera launches, kept across recreation
     * through the saved state, and cleared once the image is sent or deleted.
     */
    private Uri photoUri;
    @ViewInject(R.id.send_content)
    private EditText mContentET;
    @ViewInject(R.id.menu_layout)
    private LinearLayout mMenuLayout;

    private InputMethodManager mInputManager;//软键盘管理类

    /**
     * Set on a near proximity reading; the next onResume consumes it and skips setAllAsRead once.
     */
    private boolean isSensorDoing = false;
    /**
     * Latest history request to the server, cancelled in onDestroy so its callback does not run
     * against a destroyed activity.
     */
    private Call mCall;
    private ImagePdfViewerDialog imagePdfViewerDialog;
    private String lastRecordFilePath;
    private int defaultSystemUI = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean isListenNetwork() {
        return true;
    }

    @Override
    public boolean shouldListenBLE() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        logger.i("====initView====");
        bindToEditText();
        mInputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //清除该用户此消息通知
        NotificationUtil.Companion.cancelNotification(getContext(), (int) mGroupId);
        updateTitle();

        mSpeakerView.setRecordStateCallback(new SpeakerView.RecordStateCallback() {
            @Override
            public boolean shouldBeginRecording() {
                // Recording starts only when the permission is already granted; otherwise the
                // request dialog opens and this press records nothing, because the grant callback
                // does not start recording, so the user presses again.
                if (hasRecordAudioPermission()) { // 已经有权限，允许录音
                    return true;
                } else {
                    requestRecordAudioPermissionIfNeeded();// 点击方法时再请求权限
                    return false;        // 权限异步，本次不录音
                }
            }

            @Override
            public void onRecordStart() {}

            @Override
            public void onRecordSuccess(String file) {
                lastRecordFilePath = file;
                logger.i("===second=======file path==="+file);
                sendAudioMessage(lastRecordFilePath);
            }

            @Override
            public void onRecordTooShort() {
                toastS(R.string.audio_short);
            }

            @Override
            public void onPrepareError() {
                toastS("Record error, try again later.");
            }

            @Override
            public void onRecordCancel() {

            }

        });

        // The adapter receives the same map and id list this activity mutates; each later change
        // is followed by notifyDataSetChanged rather than a new adapter.
        mAdapter = new ChatAdapter(messageList, dbMessageIds,this);
        mChatListView.setAdapter(mAdapter);
        // Touching the list closes the voice and image panels and the keyboard; returning false
        // lets the list still scroll and handle its own touches.
        mChatListView.setOnTouchListener((view, event) -> {
            mAudioBtn.setActivated(false);
            mImageBtn.setActivated(false);

            mSpeakerView.setVisibility(View.GONE);
            mPhotoPartLayout.setVisibility(View.GONE);

            if (isSoftInputShown()) {
                hideSoftInput();
            }
            return false;
        });

        nRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark2);
        // Pull-to-refresh loads the next older page; loadMessages or loadFromServer stops the
        // spinner when the page is in.
        nRefreshLayout.setOnRefreshListener(() -> {
            loadMessages(true);
        });

        mChatListView.setOnItemClickListener((parent, view, position, id) -> {
            //Do nothing.
        });

        // A proximity wake lock turns the screen off while held; onSensorChanged acquires it only
        // when the phone is near and voice playback is running.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "archerfish:my_tag");

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Stored playback preference: 0 turns the speakerphone on, 1 turns it off and also makes
        // handleAudioPlaySensor ignore the sensor; other values leave routing as it is.
        mAudioMode = ChronicApplication.getInstance().getSharedPreferences("archerfish", MODE_PRIVATE)
                .getInt("ap_audio_play_type", 0);
        if (mAudioMode == 0) {
            mAudioManager.setSpeakerphoneOn(true);
        } else if (mAudioMode == 1) {
            mAudioManager.setSpeakerphoneOn(false);
        }


        // Photo picker capped at MAX_SELECTION items; a cancelled pick gives an empty list and is
        // ignored. The launcher stays null until this runs, which launchImagePicker checks.
        pickMultipleMedia = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(MAX_SELECTION),
                uris -> {
                    if (uris != null && !uris.isEmpty()) {  // 用户已成功选择图片
                        handleSelectedUris(uris);
                    }
                }
        );

        // The first page loads after the adapter is attached, and bus registration comes after
        // that, so incoming-message events are only handled once the initial page is in place.
        loadMessages(false);
        OttoConfig.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume right after a near proximity reading skips marking read once; any other resume
        // marks the group's messages read.
        if (isSensorDoing) {
            isSensorDoing = false;
        } else {
            setAllAsRead();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh and scroll messages so none run against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        OttoConfig.getInstance().unregister(this);
        GVMediaManager.release();
        // Wrapped because a reference-counted wake lock that is not held throws on release, which
        // happens when no near reading during playback ever acquired it.
        try {
            mWakeLock.release();
        } catch (Exception ignored) {
        }
        mSensorManager.unregisterListener(this);
        try {
            if (mCall != null) {
                mCall.cancel();
            }
        } catch (Exception ignore) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.participator) {
            startActivity(new Intent(getContext(), ParticipatorActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Legacy chooser: a multi-selection arrives as ClipData and a single pick as getData; if
        // neither is set, the empty list passes through handleSelectedUris without sending
        // anything.
        if (requestCode == REQUEST_CODE_LEGACY_PICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<Uri> uriList = new ArrayList<>();
                if (null != data.getClipData()) { // 多选
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uriList.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (null != data.getData()) { // 单选
                    uriList.add(data.getData());
                }

                handleSelectedUris(uriList);
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == RESULT_OK) {
                logger.i("1111111111" + photoUri + "===" + data);
                // photoUri is normally set by startPhotoCapture; if it is null the camera's
                // returned data URI is used instead, and with neither an error toast is shown.
                if (photoUri == null && data == null) {
                    toastS(R.string.capture_pic_error);
                    return;
                }
                if (photoUri == null) {
                    if (data.getData() == null) {
                        toastS(R.string.capture_pic_error);
                        return;
                    }
                    photoUri = data.getData();
                }
                // The capture is not sent directly: ShowBigImageActivity previews it with a menu,
                // and its result decides below whether to send or discard.
                Intent intent = new Intent(this, ShowBigImageActivity.class);
                intent.putExtra("path", photoUri);
                intent.putExtra("hasMenu", true);
                startActivityForResult(intent, REQUEST_SHOW_BIG_IMAGE);
            } else {
                logger.i("111111111222222");
                // Cancelled capture: the entry reserved for EXTRA_OUTPUT is deleted through the
                // content resolver before the URI is cleared.
                if (photoUri != null) {
                    getContentResolver().delete(photoUri, null, null);
                }
                photoUri = null;
            }
        }

        // Checked apart from the chain above, but only this code matches; OK sends the previewed
        // image, anything else deletes it, and either way photoUri is cleared so the next capture
        // starts fresh.
        if (requestCode == REQUEST_SHOW_BIG_IMAGE) {
            if (resultCode == RESULT_OK) {
                sendImageMessage(photoUri);
                photoUri = null;
            } else {
                if (photoUri != null) {
                    getContentResolver().delete(photoUri, null, null);
                }
                photoUri = null;
            }
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the pending capture URI across recreation while the camera is in front;
        // onRestoreInstanceState reads it back under the same key.
        savedInstanceState.putParcelable("myURI", photoUri);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("myURI");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                // The field is cleared right after its text goes to sendMessage, which fires
                // afterTextChanged and brings the menu layout back.
                sendMessage(mContentET.getText().toString());
                mContentET.setText("");
                break;

            case R.id.audio_btn:
                // Voice and image inputs check connectivity at press time; the send button is
                // instead toggled by the network callbacks.
                if (!NetworkUtils.checkNetworkConnectivity(this)) {
                    toastS(R.string.network_unavailable);
                    return;
                }

                // Toggles the voice panel and forces the image panel and keyboard closed, so at
                // most one input area is open at a time.
                if (mAudioBtn.isActivated()) {
                    mSpeakerView.setVisibility(View.GONE);
                    mAudioBtn.setActivated(false);
                } else {
                    mSpeakerView.setVisibility(View.VISIBLE);
                    mAudioBtn.setActivated(true);
                }

                mImageBtn.setActivated(false);
                mPhotoPartLayout.setVisibility(View.GONE);
                if (isSoftInputShown()) {
                    hideSoftInput();
                }
                break;

            case R.id.image_btn:
                if (!NetworkUtils.checkNetworkConnectivity(this)) {
                    toastS(R.string.network_unavailable);
                    return;
                }

                // Same toggle as the voice button with the two panels' roles swapped.
                if (mImageBtn.isActivated()) {
                    mPhotoPartLayout.setVisibility(View.GONE);
                    mImageBtn.setActivated(false);
                } else {
                    mPhotoPartLayout.setVisibility(View.VISIBLE);
                    mImageBtn.setActivated(true);
                }

                mAudioBtn.setActivated(false);
                mSpeakerView.setVisibility(View.GONE);
                if (isSoftInputShown()) {
                    hideSoftInput();
                }
                break;

            case R.id.take_photo_btn: {
                if (!NetworkUtils.checkNetworkConnectivity(this)) {
                    toastS(R.string.network_unavailable);
                    return;
                }

                // Without the camera permission this press only starts the request; the launcher's
                // grant callback then calls startPhotoCapture itself.
                if (hasCameraPermission()) { // 已经有权限，允许拍照
                    startPhotoCapture();
                } else {
                    requestCameraPermissionIfNeeded();// 点击方法时再请求权限
                    return;
                }
            }
            break;

            case R.id.choose_photo_btn: {
                if (!NetworkUtils.checkNetworkConnectivity(this)) {
                    toastS(R.string.network_unavailable);
                    return;
                }

                launchImagePicker();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open viewer dialog first instead of leaving the screen.
        if (imagePdfViewerDialog != null && imagePdfViewerDialog.isVisible()) {
            imagePdfViewerDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in stages: viewer dialog, then keyboard, then the voice and image
        // panels, and the activity finishes only when none of them is open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imagePdfViewerDialog != null && imagePdfViewerDialog.isVisible()) {
                imagePdfViewerDialog.dismiss();
                return true;
            }

            if (isSoftInputShown()) {
                hideSoftInput();
                return true;
            }

            if (mSpeakerView.isShown() || mPhotoPartLayout.isShown()) {
                mSpeakerView.setVisibility(View.GONE);
                mPhotoPartLayout.setVisibility(View.GONE);

                mImageBtn.setActivated(false);
                mAudioBtn.setActivated(false);
                return true;
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces any visible viewer with a new one for the given message text and transcription; the
     * single reference kept in imagePdfViewerDialog is what the back handlers check.
     */
    public void addImagePagerFragment(String messageText, String transcribed) {
        if (imagePdfViewerDialog != null && imagePdfViewerDialog.isVisible()) {
            imagePdfViewerDialog.dismiss();
        }

        imagePdfViewerDialog = ImagePdfViewerDialog.newInstance(messageText, transcribed);
        imagePdfViewerDialog.show(getSupportFragmentManager(), "ImagePdfViewerDialog");
    }

    public void bindToEditText() {
        // On finger-up, if a panel was open it is closed and the keyboard raised; returning false
        // keeps the EditText's own focus and cursor handling.
        mContentET.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 用户点击了编辑框，隐藏语音按钮等
                if (mSpeakerView.isShown() || mPhotoPartLayout.isShown()) {
                    mSpeakerView.setVisibility(View.GONE);
                    mPhotoPartLayout.setVisibility(View.GONE);

                    mAudioBtn.setActivated(false);
                    mImageBtn.setActivated(false);

                    if (!isSoftInputShown()) {
                        showSoftInput();
                    }
                }
            }
            return false;
        });

        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Hides mMenuLayout while the field has text and restores it when emptied, including
            // after the send button clears the field.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mContentET.getText().toString())) {
                    mMenuLayout.setVisibility(View.GONE);
                } else {
                    mMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void refresh() {
        // Coalesces refresh requests: while one is queued, further calls add nothing.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    public void refreshSelectLast() {
        // Replaces any queued refresh or select-last with a single select-last, so a burst of
        // additions scrolls to the bottom once.
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessage(HANDLER_MESSAGE_SELECT_LAST);
    }

    /**
     * Queues a jump to the given row, carried in arg1.
     */
    public void refreshSeekTo(int position) {
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main looper and queued selections execute after the current UI work.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;

                case HANDLER_MESSAGE_SELECT_LAST:
                    if (!messageList.isEmpty()) {
                        // Uses the map size minus one as the last row; an empty map leaves the
                        // selection unchanged.
                        mChatListView.setSelection(messageList.size()-1);
                    }
                    break;

                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    mChatListView.setSelection(position);
                    break;
            }
        }

        private void refreshList() {
        }
    };

    /**
     * Created in initView; acquired and released only in onSensorChanged and onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private SensorManager mSensorManager;

    /**
     * Playback preference read in initView, with 0 and 1 handled as described there.
     */
    private int mAudioMode = 0;
    private AudioManager mAudioManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (its == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            logger.i("its[0]:====" + its[0]+"====is playing==="+ GVMediaManager.isPlaying);
            // A reading of exactly 0 counts as near; any other distance counts as far.
            if (its[0] == 0.0) {        // 贴近手机
                isSensorDoing = true;
                System.out.println("hands up");
                logger.i("hands up in calling activity");
                if (GVMediaManager.isPlaying) {
                    // Near during playback: playback is rerouted, and the lock is acquired only if
                    // not already held, so repeated near readings do not stack acquisitions.
                    if (mWakeLock.isHeld()) {
                        handleAudioPlaySensor(true);
                    } else {
                        handleAudioPlaySensor(true);
                        mWakeLock.acquire();
                    }
                }
            } else {        // 远离手机
                // Far: playback returns to the speaker, and with reference counting off a single
                // release drops the lock however many acquires happened, without throwing when it
                // is not held.
                if (GVMediaManager.isPlaying) {
                    handleAudioPlaySensor(false);
                }
                System.out.println("hands moved");
                logger.i("hands moved in calling activity");
                mWakeLock.setReferenceCounted(false);
                mWakeLock.release();
            }
        }
    }

    private void handleAudioPlaySensor(boolean isOnPhone) {
        // Mode 1 keeps the fixed earpiece routing chosen in initView, so the sensor changes
        // nothing.
        if (mAudioMode == 1) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(!isOnPhone);

        // The playing message id is read before release, then playback of that message is
        // restarted on stream 0 when near or STREAM_MUSIC when far, with the speakerphone set just
        // above.
        long messageId = GVMediaManager.playingMessageId;
        GVMediaManager.release();
        GVMediaManager.playSound(getContext(), (isOnPhone ? 0 :  AudioManager.STREAM_MUSIC), messageId, new GVMediaManager.PlayStatusCallback() {
            @Override
            public void onPlayCompletion(long messageId) {
                logger.i("====onPlayCompletion222=====" + messageId);
                // On completion, and likewise on error below, the adapter's playing key resets to
                // -1 and the speakerphone returns to the stored preference, undoing any earpiece
                // switch.
                mAdapter.updatePlayingKey(-1);
                mAdapter.notifyDataSetChanged();
                if (mAudioMode == 0) {
                    mAudioManager.setSpeakerphoneOn(true);
                } else if (mAudioMode == 1) {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }

            @Override
            public void onPlayError(long messageId) {
                logger.i("====onPlayError=====" + messageId);
                mAdapter.updatePlayingKey(-1);
                mAdapter.notifyDataSetChanged();
                if (mAudioMode == 0) {
                    mAudioManager.setSpeakerphoneOn(true);
                } else if (mAudioMode == 1) {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }
        });
    }

    /**
     * 开始拍照
     */
    private void startPhotoCapture() {
        // The URI is stored before launch because the camera writes to EXTRA_OUTPUT and may return
        // no data; onActivityResult relies on this value.
        photoUri = getOutputMediaFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private Uri getOutputMediaFileUri() {
        // The authority is the package name plus ".fileProvider" and must match the FileProvider
        // declared for the app, or getUriForFile fails.
        return FileProvider.getUriForFile(this, getPackageName()+".fileProvider", getOutputMediaFile());
    }

    private File getOutputMediaFile() {
        File outBoundFile = FileUtils.createChatImageFile();
        logger.i("==photo file=" + outBoundFile.getAbsolutePath());
        return outBoundFile;
    }

    // ---------------- Modern Pick images from Photo Picker ----------------
    @Nullable
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;

    private void launchImagePicker() {
        // Null until initView registers the picker; a click before that does nothing.
        if (pickMultipleMedia == null) {
            return;
        }
        // 判断当前设备是否支持 Photo Picker
        if(ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            PickVisualMediaRequest request =
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build();
            pickMultipleMedia.launch(request);
        } else {
            showLegacyImagePicker();
        }
    }

    /**
     * 处理返回 URI
     */
    private void handleSelectedUris(List<Uri> uriList) {
        // All-or-nothing limit, needed because the legacy chooser has no cap: 6 URIs show the
        // photo_picker_max toast and none are sent, while 5 are all sent.
        if (uriList.size() > MAX_SELECTION) {
            Toast.makeText(this, getString(R.string.photo_picker_max, MAX_SELECTION), Toast.LENGTH_SHORT).show();
            return;
        }

        for (Uri uri : uriList) {
            try {
                // Persisting the read grant is attempted but optional; its SecurityException is
                // swallowed so the send still goes ahead.
                try {
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException ignored) {
                    // Not every provider offers persistable access; the temporary grant still allows reading.
                }
                sendImageMessage(uri);
            } catch (SecurityException e) {
                logger.e("No permission for URI: " + uri + " error=" + e.getMessage());
                Toast.makeText(this, getString(R.string.photo_picker_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }


    // ---------------- Legacy Pick from Picker ----------------
    private void showLegacyImagePicker() {
        // Multiple image selection through GET_CONTENT; results come back under
        // REQUEST_CODE_LEGACY_PICKER.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 支持多选

        startActivityForResult(
                Intent.createChooser(intent, "Select Images"),
                REQUEST_CODE_LEGACY_PICKER
        );
    }

    private void updateTitle() {
        setActionbarTitle(getString(R.string.my_doctor));
    }

    /**
     * Receives text-message bus events and hands them to the base class unchanged.
     */
    @Override
    @Subscribe
    public void onMessageReceived2(TextMessageEvent event) {
        super.onMessageReceived2(event);
    }
    @Override
    public void onMessageReceived(final CMessageModel message) {
        logger.i("message.id=" + message.id + "|message.serverId=" + message.serverId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CMessageModel oldMessage = messageList.get(message.id);
                if (oldMessage == null) {
                    logger.i("add message to list");
                    synchronized (messageList) {
                        messageList.put(message.id, message);
                        dbMessageIds.add(message.id);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls to the newly appended row and marks messages read only while the
                        // app is in the foreground, so arrivals in the background stay unread.
                        mChatListView.setSelection(dbMessageIds.size()-1);
                        if (AppStateMonitor.INSTANCE.isAppInForeground()) {
                            setAllAsRead();
                        }
                    }
                } else {
                    logger.d("message already in list");
                }
            }
        });
    }

    @Override
    public void onMessageSendStatus(final CMessageModel message, final int status) {
        logger.i("message.id=" + message.id + "|message.serverId=" + message.serverId + "|status=" + status);
        // Runs on the caller's thread and takes the same lock on messageList as the add path in
        // onMessageReceived.
        synchronized (messageList) {
            switch (status) {
                // Statuses 0 and 1 only redraw; status 2 adds the message if it is not yet listed
                // and queues a scroll to the bottom; other values do nothing.
                case 0:
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    CMessageModel oldMessage = this.messageList.get(message.id);
                    if (oldMessage == null) {
                        logger.i("add message to list");
                        messageList.put(message.id, message);
                        dbMessageIds.add(message.id);
                        mAdapter.notifyDataSetChanged();
                        refreshSelectLast();
                    } else {
                        logger.d("message already in list");
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onMessageSendStatus(final MessageSendStatusEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.i("event.messageId=" + event.messageId + "|event.status=" + event.status);
                // Writes the event's status onto the listed model if present, and redraws either
                // way.
                CMessageModel message = messageList.get(event.messageId);
                if (message != null) {
                    message.status = event.status;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void resendFailMessage(final ResendMessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the failed message from MessageSource by id and resends by its type
                // string; types other than TEXT, AUDIO and IMAGE are ignored.
                CMessageModel message = MessageSource.getInstance().getById(event.msgId);
                switch(message.type) {
                    case "TEXT":
                        resendTextMessage(message);
                        break;
                    case "AUDIO":
                        resendAudioMessage(message);
                        break;
                    case "IMAGE":
                        resendImageMessage(message);
                        break;
                }
            }
        });
    }

    private void loadFromServer() {
        // Walks from index 0, the oldest loaded message, to the first one with serverId above 0;
        // history older than that id is requested.
        long lastServerId = -1;
        if (messageList != null && !messageList.isEmpty()) {
            for (int i = 0; i < messageList.size(); i++) {
                CMessageModel md = messageList.get(dbMessageIds.get(i));
                if (md.serverId > 0) {
                    lastServerId = md.serverId;
                    break;
                }
            }
        }

        // No server-backed message loaded means Long.MAX_VALUE, asking for the newest page;
        // otherwise e.g. a first server id of 5120 queries from 5120.
        long queryId = (lastServerId == -1) ? Long.MAX_VALUE : lastServerId;
        mCall = HttpManager.getInstance().queryMessageHistoryById(queryId, mGroupId, PAGE_SIZE, new IResponse<List<CMessageModel>>() {
            @Override
            public void onSuccess(List<CMessageModel> t) {
                // An empty page means the server has nothing older, reported with a toast.
                if (t == null || t.isEmpty()) {
                    toastS(R.string.no_more_messages);
                } else {
                    logger.i("=message service=====query message success===");
                    HashMap<Long, CMessageModel> tmpMap = new HashMap<>();
                    List<Long> tmpIds = new ArrayList<>();
                    for (final CMessageModel msg : t) {
                        // Fetched messages are stored in MessageSource marked read, so later local
                        // loads find them there.
                        msg.unread = false;
                        MessageSource.getInstance().insert(msg);
                        tmpIds.add(msg.id);
                        tmpMap.put(msg.id, msg);
                    }

                    // Prepended in response order, then merged into the map before the redraw.
                    dbMessageIds.addAll(0, tmpIds);
                    messageList.putAll(tmpMap);
                    mAdapter.notifyDataSetChanged();

                    // Keeps the view in place: with 20 rows prepended, row 20 (the previously
                    // first message) is selected at the top, then a smooth scroll reveals row 19
                    // just above it.
                    mChatListView.setSelection(tmpIds.size());
                    mChatListView.smoothScrollToPosition(tmpIds.size() - 1);
                }
                // Stops the spinner for both empty and non-empty pages; onError below does the
                // same.
                nRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ResponseError e) {
                nRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadMessages(boolean isBack) {
        logger.i("==loadMessages===="+isBack);
        List<CMessageModel> tmp = null;
        // Older page anchored on the create_time of the first listed message; with an empty list
        // tmp stays null and the server is asked instead.
        if (isBack) {
            if (messageList != null && !messageList.isEmpty()) {
                tmp = queryMessage(mGroupId, messageList.get(dbMessageIds.get(0)).create_time, PAGE_SIZE);
            }

        } else {
            // Initial load uses -1.0 as the time anchor.
            tmp = queryMessage(mGroupId, -1.0, PAGE_SIZE);
        }
        if (tmp != null && !tmp.isEmpty()) {
            logger.i("==loadMessages==本地数据库不为空");
            List<Long> msgids = new ArrayList<>();
            for (final CMessageModel msg : tmp) {
                messageList.put(msg.id, msg);
                msgids.add(msg.id);
            }
            // Older pages go before the existing ids, the initial page after them.
            if (isBack) {
                dbMessageIds.addAll(0, msgids);
            } else {
                dbMessageIds.addAll(msgids);
            }

            mAdapter.notifyDataSetChanged();

            // The initial load queues a jump to the bottom; an older page uses the same
            // keep-position selection as loadFromServer.
            if (!isBack) {
                logger.i("=====111====="+msgids.size());
                refreshSelectLast();
            } else {
                mChatListView.setSelection(tmp.size());
                mChatListView.smoothScrollToPosition(tmp.size()-1);
            }
            // Stopped here only for local results; the server branch stops the spinner in its own
            // callbacks.
            nRefreshLayout.setRefreshing(false);
        } else {
            logger.i("==loadMessages==从服务器拉取数据");
            loadFromServer();
        }
    }

    /**
     * Returns the first id when isUp, else the last one, or -1 when nothing is loaded.
     */
    private long getStartId(boolean isUp) {
        if (!dbMessageIds.isEmpty()) {
            return (isUp) ? dbMessageIds.get(0) : dbMessageIds.get(dbMessageIds.size() - 1);
        }
        return -1L;
    }

    private void showSoftInput() {
        mContentET.requestFocus();
        // Posting defers showSoftInput until the focus request has been handled on the UI queue.
        mContentET.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mContentET, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mContentET.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        return getSupportSoftInputHeight() > 0;
    }

    private int getSupportSoftInputHeight() {
        // Keyboard height is decor root height minus visible frame bottom minus navigation bar
        // height, e.g. 2400 - 1500 - 0 = 900 means shown, while 2400 - 2280 - 120 = 0 means
        // hidden; a negative result is only logged and counts as hidden.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom - getSoftButtonsBarHeight();
        if (softInputHeight < 0) logger.w("Warning: value of softInputHeight is below zero!");
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Navigation bar height is real minus usable display height, e.g. 2400 - 2280 = 120; 0
        // when the real height is not larger.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        // Connectivity toggles the error banner and the send button; the voice and image buttons
        // check connectivity per click instead.
        mErrorTipView.setVisibility(View.GONE);
        mInputSendBtn.setEnabled(true);
    }

    @Override
    protected void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        mErrorTipView.setVisibility(View.VISIBLE);
        mInputSendBtn.setEnabled(false);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Returns false as soon as any listed permission is missing; the list holds only CAMERA.
     */
    private boolean hasCameraPermission() {
        List<String> basicPermissions = new ArrayList<>();
        basicPermissions.add(Manifest.permission.CAMERA);

        for (String p : basicPermissions) {
            if (ContextCompat.checkSelfPermission(this, p)!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 请求缺失的权限
    private final ActivityResultLauncher<String[]> requestCameraPermissionLauncher =
            registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Any denial shows a toast and stops; when all are granted the capture starts
                    // right away, completing the press that asked for it.
                    for (Boolean grant: result.values()) {
                        if (!grant) {
                            Toast.makeText(getContext(), R.string.reject_require_permission, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    startPhotoCapture();
                }
            );

    private void requestCameraPermissionIfNeeded() {
        List<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.CAMERA);
        requestCameraPermissionLauncher.launch(permissions.toArray(new String[0]));
    }

    // 检查是否拥有所有必要的权限
    private boolean hasRecordAudioPermission() {
        // Same check as hasCameraPermission, for RECORD_AUDIO only.
        List<String> basicPermissions = new ArrayList<>();
        basicPermissions.add(Manifest.permission.RECORD_AUDIO);

        for (String p : basicPermissions) {
            if (ContextCompat.checkSelfPermission(this, p)!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 请求缺失的权限
    private final ActivityResultLauncher<String[]> requestRecordAudioPermissionLauncher =
            registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Only reports a denial; a grant does not start recording, so the user presses
                    // the speaker view again.
                    for (Boolean grant: result.values()) {
                        if (!grant) {
                            // 用户拒绝了权限，显示提示
                            Toast.makeText(getContext(), R.string.reject_require_permission, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            );

    private void requestRecordAudioPermissionIfNeeded() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);

        requestRecordAudioPermissionLauncher.launch(permissions.toArray(new String[0]));
    }
}
