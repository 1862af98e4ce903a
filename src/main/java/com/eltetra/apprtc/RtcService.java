/*
 * Runs one audio or video call as an Android service, using a WebRTC peer connection with Jingle
 * messages over XMPP for signalling. onStartCommand adopts the call parameters, sets up audio
 * routing and the camera, builds the factory and peer connection as a job on the single-thread
 * mExecutor, and registers this object as the Jingle handler for the session; the caller then
 * sends a session start and the callee rings. After the two ready messages, the caller creates the
 * offer, SDPObserver sends the offer or answer, and remote ICE candidates wait in a queue until
 * the descriptions allow draining it. A pre-negotiated data channel carries files and stethoscope
 * audio, framed by 64-byte header blocks and run by LocalFileDataChannelObserver on its own
 * executor and timeout thread. UI callbacks go through the static uiDelegate, and teardown runs
 * through stopSelf, onDestroy and disconnect.
 */
package com.eltetra.apprtc;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.eltetra.apprtc.jingle_extentions.JingleCallExt;
import com.eltetra.apprtc.jingle_extentions.JingleCallResponderVideoReadyExt;
import com.eltetra.apprtc.jingle_extentions.JingleCommandExt;
import com.eltetra.apprtc.jingle_extentions.JingleFileDescription;
import com.eltetra.apprtc.jingle_extentions.JingleFileElement;
import com.eltetra.apprtc.jingle_extentions.JingleFileReasonExt;
import com.eltetra.apprtc.jingle_extentions.JingleRTCTransport;
import com.eltetra.apprtc.jingle_extentions.JingleRTCTransportCandidate;
import com.eltetra.apprtc.jingle_extentions.JingleReportExt;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;
import com.eltetra.apprtc.jingle_extentions.MyJingleSessionHandler;
import com.eltetra.apprtc.model.RtcCallParams;
import com.eltetra.apprtc.model.XmppCallParams;
import com.eltetra.apprtc.rtc.AppRTCAudioManager;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.NamedElement;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smackx.jingle.element.JingleContent;
import org.jivesoftware.smackx.jingle.element.JingleContentTransportCandidate;
import org.jivesoftware.smackx.jingle.element.JingleReason;
import org.jivesoftware.smackx.jingle.element.UnknownJingleContentDescription;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.FullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Serves two roles: XmppService calls handleJingleSessionRequest for stanzas of the registered
 * session, and the call activity and float window drive it through the RtcDelegate methods. Many
 * WebRTC steps are posted to mExecutor, one job at a time, so offer, answer, track replacement and
 * teardown jobs run in the order they were queued.
 */
public class RtcService extends Service implements MyJingleSessionHandler, RtcDelegate {
    private static final Logger logger = new Logger("RtcService", true);

    /**
     * Assigned from outside this class and read without locking from executor, WebRTC and main
     * threads; onDestroy and closeFloatWindow set it to null, after which the many null checks
     * below drop late callbacks instead of reaching a finished UI.
     */
    public static CallUIDelegate uiDelegate;
    /**
     * Holds the parameters from the first start intent; later intents are matched against its
     * session id to tell a cancel for this call from a new call arriving while busy.
     */
    private RtcCallParams rtcCallParams;

    /**
     * Set on the first accepted start, so repeated startService calls skip all setup and at most
     * ask the UI to hand over its renderers again.
     */
    private boolean mServiceAlreadyStarted = false;
    private String mReceiveFileSource;
    /**
     * Id of the file this side offered in sendFileInitial; it is passed to the observer when the
     * peer answers with file_session_accept, so it must stay unchanged until that answer arrives.
     */
    private String mFileId = "";

    /**
     * VIDEO_TRACK_TYPE is compared with MediaStreamTrack.kind() to find the video sender; the
     * codec names feed getSdpVideoCodecName, whose result must match the encoding name in SDP
     * rtpmap lines.
     */
    private static final String VIDEO_TRACK_TYPE = "video";
    private static final String VIDEO_CODEC_VP8 = "VP8";
    private static final String VIDEO_CODEC_H264 = "H264";
    private static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
    private static final String VIDEO_CODEC_H264_HIGH = "H264 High";
    private static final String VIDEO_CODEC_VP9 = "VP9";
    /**
     * The configured codec; preferCodec moves its payload types to the front of the video media
     * line, so with "VP9" the answer side sees VP9 listed first.
     */
    private static final String videoCodec = "VP9";

    private static final String AUDIO_CODEC_OPUS = "opus";
    private static final String AUDIO_CODEC_ISAC = "ISAC";
    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";
    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    private static final int OUT_VIDEO_WIDTH = 960;
    private static final int OUT_VIDEO_HEIGHT = 540;
    private static final int OUT_FPS = 25;
    private static final int BPS_IN_KBPS = 1000;
    /**
     * Size in bytes of the single reusable send buffer in sendFile and the stethoscope loop; a
     * file is read and sent in pieces of at most this many bytes.
     */
    private static final int CHUNK_LENGTH = 16384;

    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    /**
     * Track ids given to the factory when creating the local video and audio tracks;
     * addVideoStreams reuses the video id for the replacement track.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * Starts true only for video calls in onStartCommand and is toggled by changeSpeakerMode;
     * isSpeakerPhoneOn reports this flag, not the audio manager's state.
     */
    private boolean mIsSpeakerOn = false;
    private boolean mIsTorchAvailable = false;
    /**
     * Replaced on Android 13 and later by the back camera's maximum torch strength, or 0 when
     * unreported; turn_on_flash uses strength levels only when this is greater than 1.
     */
    private int mTorchMaxLevel = 1; // Max torch level
    /**
     * Set before a local switch or a remote switch command is issued; cleared by the switch
     * callbacks, by the peer's camera_status report, by sendSelectedCameraStatus, and when sending
     * a command fails. While set, further switch requests are refused.
     */
    private boolean mIsSwitchingCamera = false;

    private SurfaceTextureHelper mSurfaceTextureHelper;
    private SurfaceViewRenderer mSmallScreenRender;
    private SurfaceViewRenderer mFullScreenRender;

    /**
     * Local and remote tracks always feed these proxies; only the proxies' targets change, so
     * renderers can be swapped or detached without touching the tracks.
     */
    private final ProxyVideoSink mLocalProxyVideoSink = new ProxyVideoSink();
    private PeerConnectionFactory mPeerConnectionFactory;
    private final ProxyVideoSink mRemoteProxyVideoSink = new ProxyVideoSink();
    private CameraVideoCapturer mVideoCapturer;
    private AudioSource mAudioSource;
    private VideoSource mVideoSource;
    private RtpSender mLocalVideoSender;
    private EglBase mRootEglBase;
    private MediaConstraints mAudioConstraints;
    private MediaConstraints mSdpMediaConstraints;
    private DataChannel mFileDataChannel;
    private LocalFileDataChannelObserver mDataChannelObserver;

    /**
     * Capture size passed to startCapture; starts at 1280x720 and is replaced by the format chosen
     * in getSuitableWidthHeight for the selected camera.
     */
    private int mVideoWidth = HD_VIDEO_WIDTH;
    private int mVideoHeight = HD_VIDEO_HEIGHT;
    private String mSendFilePath;
    private boolean mIsFrontCamera;
    private boolean mIsLocalVideoFullScreen;
    private JingleFileElement mJingleFileElement;

    private String mBackCameraName;
    private String mFrontCameraName;
    private final int mVideoFps = 20;
    /**
     * Kept current by onConfigurationChanged and used by the set_focus and set_listening_location
     * commands to choose between the portrait and landscape coordinate mapping.
     */
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * The peer's preferred size, read from its ready message; addVideoStreams adapts the local
     * source to it and the focus mapping uses its aspect ratio. They stay 0 when the peer sends no
     * size.
     */
    private int mVideoIdealWidth;
    private int mVideoIdealHeight;
    /**
     * Chosen from the screen's aspect ratio in getSuitableWidthHeight and sent to the peer in the
     * ready messages, height first, as this side's preferred video size.
     */
    private int mRequestIdealWidth;
    private int mRequestIdealHeight;
    // Creates peerConnection and related objects
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * A second single-thread executor, so long-running file and stethoscope loops do not hold up
     * the signalling jobs on mExecutor; disconnect stops it with shutdownNow, interrupting a
     * running sendFile.
     */
    private final ExecutorService mFileExecutor = Executors.newSingleThreadExecutor();
    // Peer connection related
    private PeerConnection mPeerConnection;

    /**
     * Set once from the first created description; onCreateSuccess ignores later descriptions, and
     * onSetSuccess sends this value as the offer or answer.
     */
    private SessionDescription mLocalSdp;
    private CameraManager mCameraManager;
    private MediaPlayer mRingtonePlayer;

    /**
     * Created together with each peer connection; remote candidates are held here until
     * drainQueuedRemoteCandidates adds them and sets the field to null, after which new candidates
     * go straight to the connection.
     */
    private Queue<IceCandidate> mQueuedRemoteCandidates;
    private AppRTCAudioManager mAudioManager;
    private AudioTrack mLocalAudioTrack;
    private VideoTrack mLocalVideoTrack;
    // Timer related
    private boolean mIsCallConnected = false;
    /**
     * Holds at most one interval timer; the size check at CONNECTED keeps a reconnect from
     * starting a second timer, and onDestroy clears it.
     */
    private final CompositeDisposable mCallDurationCompositeDisposable = new CompositeDisposable();
    /**
     * Starts at 1 and is posted then incremented on each tick, so the first tick one second after
     * connecting reports 1 second.
     */
    private long mCallDurationSeconds = 1;
    /**
     * Real display size in pixels, captured when a camera is chosen; the focus and
     * listening-location mapping compares it with the peer's ideal video size.
     */
    private float mScreenWidth;
    private float mScreenHeight;
    private final PeerConnectionObserver mPeerConnectionObserver = new PeerConnectionObserver();
    private final SDPObserver mSdpObserver = new SDPObserver();
    /**
     * Id of the current diagnostic session: taken from the peer's diagnose-mode stanzas or
     * generated when this side starts camera mode, and attached to every camera, flash and
     * stethoscope report or command.
     */
    private String mMediaId;
    // SDP related
    private boolean mIsInitiator;
    private MyJingle.Mode mCurrentMode;
    private boolean mIsMute = false;

    /**
     * One observer serves both create and set calls for offers and answers, so onSetSuccess tells
     * the steps apart by the role flag and by which descriptions the connection already holds.
     */
    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            logger.d("origSdp=" + sessionDescription);
            // Only the first description per service is used; without this guard a second
            // createOffer or createAnswer would replace the description already being set and
            // sent.
            if (mLocalSdp != null) {
                logger.e("mLocalSdp is already set. Attempting to create multiple SDP.");
                return;
            }
            String sdp = sessionDescription.description;
            // Only the video media line is reordered; for a voice call with no "m=video " line
            // preferCodec returns the text unchanged.
            sdp = preferCodec(sdp, getSdpVideoCodecName(videoCodec), false);
            SessionDescription newSdp = new SessionDescription(sessionDescription.type, sdp);
            mLocalSdp = newSdp;
            // Setting the description is queued on mExecutor; its success callback re-enters
            // onSetSuccess, which sends the description that was stored in mLocalSdp just above.
            threadPoolAddJob(() -> {
                if (mPeerConnection != null) {
                    logger.i("Set local SDP from " + newSdp.type);
                    mPeerConnection.setLocalDescription(mSdpObserver, newSdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            // Runs on mExecutor after the job queue reaches it, so a connection disposed in the
            // meantime is seen as null and the step is skipped.
            threadPoolAddJob(() -> {
                logger.d("mPeerConnection=" + mPeerConnection);
                if (mPeerConnection == null) {
                    return;
                }
                // The flag is set true just before createOffer in call_responder_ready and false
                // just before createAnswer in session_initiate, so each side takes exactly one of
                // the branches below for each description set.
                if (mIsInitiator) {
                    // For offering peer connection we first create offer and set
                    // local SDP, then after receiving answer set remote SDP.
                    if (mPeerConnection.getRemoteDescription() == null) {
                        // We've just set our local SDP so time to send it.
                        logger.i("Local SDP set successfully");
                        // The offer leaves as a Jingle session-initiate; the caller's remote
                        // description comes later from session_accept, which leads to the drain in
                        // the branch below.
                        sendOfferSdpMessage(rtcCallParams.getOtherJid(), mLocalSdp);
                    } else {
                        // We've just set remote description, so drain remote
                        // and send local ICE candidates.
                        logger.i("Responder SDP set successfully");
                        drainQueuedRemoteCandidates();
                    }
                } else {
                    // For answering peer connection we set remote SDP and then
                    // create answer and set local SDP.
                    if (mPeerConnection.getLocalDescription() != null) {
                        // We've just set our local SDP so time to send it, drain
                        // remote and send local ICE candidates.
                        logger.i("Local SDP set successfully");
                        // The answer is sent before the queue is drained; candidates that arrived
                        // with or before the offer are added only now, once both descriptions
                        // exist.
                        sendAnswerSdpMessage(rtcCallParams.getOtherJid(), mLocalSdp);
                        drainQueuedRemoteCandidates();
                    } else {
                        // We've just set remote SDP - do nothing for now -
                        // answer will be created soon.
                        logger.i("Initiator SDP set successfully");
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(String s) {
            logger.e("error=" + s);
        }

        @Override
        public void onSetFailure(String s) {
            logger.e("error=" + s);
        }
    }

    /**
     * Frames arrive on WebRTC threads while the target is changed from other threads; the shared
     * lock makes each frame see either the old or the new target, and a null target drops frames,
     * which disconnect relies on after releasing renderers.
     */
    private static class ProxyVideoSink implements VideoSink {
        private final Logger logger = new Logger(getClass().getSimpleName(), false);
        private VideoSink target;

        @Override
        public void onFrame(VideoFrame frame) {
            synchronized (this) {
                if (target == null) {
                    logger.d("Dropping frame in proxy because target is null.");
                    return;
                }
                target.onFrame(frame);
            }
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Sends and receives over the one data channel named "file": a 64-byte block of one repeated
     * byte marks the start of a file, another marks the start of stethoscope audio, and the
     * following messages are raw data. mCurrentStatus stops send loops and receiving when it
     * leaves well. A private HandlerThread runs two 30-second watchdogs: one for gaps while
     * receiving, one for the peer's terminate after sending.
     */
    private static class LocalFileDataChannelObserver implements DataChannel.Observer {
        /**
         * 30 000 milliseconds; used as the receive gap limit, the wait for the peer's terminate
         * after sending, and the limit on waiting for one chunk to fit into the channel buffer.
         */
        private static final long MAX_DURATION = 30 * 1000;
        private static final int HEADER_LENGTH = 64;
        private static final int WHAT_RECEIVE = 1;
        private static final int WHAT_SEND = 2;
        private final Logger logger = new Logger(getClass().getSimpleName(), false);
        private final DataChannel mDataChannel;

        /**
         * Peer JID, session id and diagnostic media id used in the terminate and report messages;
         * set by setJingleFileElement, setStethoscopeElement and setSourceMediaId.
         */
        FullJid mRecipient;
        String mSessionId;
        String mMediaId;

        /**
         * Stethoscope audio waiting to be sent, capacity 50; offer drops a chunk when the queue is
         * full. It is null outside a stethoscope stream, and reset or the sender loop's end clear
         * it.
         */
        private ArrayBlockingQueue<byte[]> bleAudioDataQueue;
        private FileOutputStream mFileOutputStream;

        /**
         * Bytes of the current incoming file counted so far, compared with mTotalSize to detect
         * completion; both reset after completion and in reset.
         */
        private long mReceivedLength = 0;
        private long mTotalSize = 0;
        private String mFileName = "";
        private String mFileId = "";
        private String mSource;
        private CallUIDelegate mUIDelegate;
        private final Handler mTimeoutHandler;
        private final ExecutorService mFileExecutor;
        private Status mCurrentStatus = Status.well;
        /**
         * Progress percentages are truncated to two decimals by the FLOOR mode, then parsed back
         * to float: 2 of 3 bytes gives 66.666… which becomes 66.66.
         */
        DecimalFormat format = new DecimalFormat("#0.00");

        public enum Status {
            well,
            terminate,
            timeout,
        }

        /**
         * Each instance starts its own HandlerThread; createDataChannel quits the previous
         * instance's looper when it replaces the observer, and disconnect quits the current one.
         */
        public LocalFileDataChannelObserver(DataChannel dataChannel, ExecutorService fileExecutor) {
            mDataChannel = dataChannel;
            mFileExecutor = fileExecutor;
            format.setRoundingMode(RoundingMode.FLOOR);
            HandlerThread thread = new HandlerThread("ChannelThread");
            thread.start();
            mTimeoutHandler = new Handler(thread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == WHAT_RECEIVE) {
                        mCurrentStatus = Status.timeout;
                        fileThreadPoolAddJob(() -> {
                            try {
                                logger.d("Send file terminate timeout");
                                XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.timeout);
                            } catch (SmackException.NotConnectedException | InterruptedException e) {
                                logger.e(e.getLocalizedMessage());
                            }
                        });
                        if (mUIDelegate!=null) {
                            mUIDelegate.onFileTerminate(false, JingleFileReasonExt.FileReason.timeout);
                        }
                    } else if (msg.what == WHAT_SEND) {
                        logger.i("Timed out waiting for file_session_terminate");
                        if (mUIDelegate!=null) {
                            mUIDelegate.onFileTerminate(true, JingleFileReasonExt.FileReason.timeout);
                            sendTakePictureReport(false);
                        }
                    }
                }
            };
        }

        @Override
        public void onBufferedAmountChange(long l) {
            logger.d("previousAmount=" + l);
        }

        @Override
        public void onStateChange() {
            logger.d("state=" + mDataChannel.state());
            if (mDataChannel.state() == DataChannel.State.CLOSED) {
                mUIDelegate = null;
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Closes and drops a half-written file; when the local side cancelled, a cancel
            // terminate is queued for the message that arrived.
            if (mCurrentStatus!=Status.well) {
                if (mFileOutputStream!=null) {
                    try {
                        mFileOutputStream.flush();
                        mFileOutputStream.close();
                    } catch (IOException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                    mFileOutputStream = null;
                }
                if (mCurrentStatus==Status.terminate) {
                    fileThreadPoolAddJob(() -> {
                        try {
                            XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.cancel);
                        } catch (SmackException.NotConnectedException | InterruptedException e) {
                            logger.e(e.getLocalizedMessage());
                        }
                    });
                }
            } else {
                ByteBuffer byteBuffer = buffer.data;
                // The whole buffer capacity is taken as the message length and copied out, so the
                // comparison and write below work on a plain array.
                int length = byteBuffer.capacity();
                byte[] bytes = new byte[length];
                byteBuffer.get(bytes);

                // A message of exactly 64 bytes equal to the file header starts a new file: any
                // open stream is closed and the count reset, and the output goes to external
                // storage as "received_" plus the base name, so "a/b/x.jpg" becomes
                // "received_x.jpg". The return keeps the header out of the count; if the file
                // cannot be opened, the header falls through and is counted as data.
                if (length == HEADER_LENGTH && Arrays.equals(bytes, getFileHeader())) {
                    if (mFileOutputStream != null) {
                        try {
                            mFileOutputStream.close();
                            mReceivedLength = 0;
                        } catch (IOException e) {
                            logger.e(e.getLocalizedMessage());
                        }
                    }
                    try {
                        String path = Environment.getExternalStorageDirectory() + File.separator
                                + "received_" + new File(String.valueOf(mFileName)).getName();
                        mFileOutputStream = new FileOutputStream(path);
                        return;
                    } catch (FileNotFoundException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                }
                // Every other message adds to the count and pushes the receive watchdog back by
                // the full MAX_DURATION, so only a gap of 30 seconds between messages times out.
                mReceivedLength += length;
                mTimeoutHandler.removeMessages(WHAT_RECEIVE);
                mTimeoutHandler.sendEmptyMessageDelayed(WHAT_RECEIVE, MAX_DURATION);
                if (mUIDelegate !=null) {
                    // Percentage of the announced size: 16384 of 65536 bytes reports 25.0. The
                    // count advances even when no stream is open, as the next check shows.
                    mUIDelegate.onFileReceiveProgress(mFileName, Float.parseFloat(format.format(mReceivedLength * 1.0f / mTotalSize * 100)));
                }
                // Without an open output stream the data is dropped and the watchdog cancelled, so
                // no timeout terminate follows for this transfer.
                if (mFileOutputStream == null) {
                    mTimeoutHandler.removeMessages(WHAT_RECEIVE);
                    return;
                }
                try {
                    mFileOutputStream.write(bytes);
                } catch (IOException e) {
                    logger.e(e.getLocalizedMessage());
                }
                // Completion needs the count to equal the announced size exactly; then the UI
                // hears of success, the file is closed, a success terminate is queued on the file
                // executor, and the counters are reset for the next transfer.
                if (mReceivedLength == mTotalSize) {
                    mTimeoutHandler.removeMessages(WHAT_RECEIVE);
                    if (mUIDelegate !=null) {
                        mUIDelegate.onFileReceiveSuccess();
                    }
                    if (mFileOutputStream != null) {
                        try {
                            mFileOutputStream.flush();
                            mFileOutputStream.close();
                        } catch (IOException e) {
                            logger.e(e.getLocalizedMessage());
                        }
                    }
                    mFileExecutor.execute(() -> {
                        try {
                            XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.success);
                        } catch (SmackException.NotConnectedException | InterruptedException e) {
                            logger.e(e.getLocalizedMessage());
                        }
                    });
                    mReceivedLength = 0;
                    mTotalSize = 0;
                    mFileOutputStream = null;
                }
            }
        }

        /**
         * After disconnect shuts the executor down, execute throws RejectedExecutionException; it
         * is caught here so late jobs are logged and dropped instead of failing the caller.
         */
        public void fileThreadPoolAddJob(Runnable runnable) {
            try {
                mFileExecutor.execute(runnable);
            } catch (RejectedExecutionException | NullPointerException e) {
                logger.e(e.getLocalizedMessage());
            }
        }

        /**
         * Called when the peer's success terminate arrives, cancelling the 30-second WHAT_SEND
         * wait armed at the end of sendFile.
         */
        public void removeSendWait() {
            mTimeoutHandler.removeMessages(WHAT_SEND);
        }

        /**
         * Only transfers whose source is "take-photo" produce a take_photo_status report, with
         * "success" or "fail" and the current media id.
         */
        public void sendTakePictureReport(boolean success) {
            if ("take-photo".equals(mSource)) {
                fileThreadPoolAddJob(() -> {
                    try {
                        XmppService.getInstance().getJingleUtil().sendCameraReport(JingleReportExt.StatusName.take_photo_status, success?"success":"fail", null, mRecipient,mSessionId, mMediaId);
                    } catch (SmackException.NotConnectedException | InterruptedException e) {
                        logger.e(e.getLocalizedMessage());
                    }
                });
            }
        }

        public void setSourceMediaId(String source, String mediaId) {
            this.mSource = source;
            this.mMediaId = mediaId;
        }

        /**
         * Used by code outside this class to signal terminate or timeout; send loops and onMessage
         * check the flag and stop at their next check.
         */
        public void setStatus(Status status) {
            this.mCurrentStatus = status;

        }

        private void reset() {
            mReceivedLength = 0;
            mTotalSize = 0;
            if (bleAudioDataQueue!=null) {
                bleAudioDataQueue.clear();
                bleAudioDataQueue = null;
            }
        }

        /**
         * Prepares for one transfer: clears a previous stethoscope queue and counters, stores the
         * peer and file data, and arms the receive watchdog. The sender side also calls it before
         * sendFile, which cancels that watchdog first.
         */
        public void setJingleFileElement(String fileName, String fileID, long size, FullJid jid, String sessionId, CallUIDelegate uiDelegate) {
            mCurrentStatus = Status.well;
            reset();
            mRecipient = jid;
            mSessionId = sessionId;
            mTotalSize = size;
            mFileName = fileName;
            mFileId = fileID;
            mUIDelegate = uiDelegate;
            mTimeoutHandler.sendEmptyMessageDelayed(WHAT_RECEIVE, MAX_DURATION);
        }

        /**
         * Both ends build the same 64-byte block, so onMessage can recognise the start of a file
         * by comparing whole arrays.
         */
        private byte[] getFileHeader() {
            byte[] fileHeader = new byte[HEADER_LENGTH];
            Arrays.fill(fileHeader, (byte) 0xCF);
            return  fileHeader;
        }

        /**
         * On the file executor: sends the header, then reads the file in pieces of up to
         * CHUNK_LENGTH bytes and sends each one, waiting while the channel's buffered amount is
         * above a fixed limit. After the last piece it waits for the buffer to empty, then acts on
         * the final status: wait for the peer's terminate, send a cancel, or send a timeout
         * terminate.
         */
        public void sendFile(String filePath) {
            mTimeoutHandler.removeMessages(WHAT_RECEIVE);
            mCurrentStatus = Status.well;
            fileThreadPoolAddJob(() -> {
                logger.d("path="+filePath);
                // A closed channel ends the job without any message to the peer or the UI; a
                // missing file likewise sends nothing.
                if (mDataChannel == null || mDataChannel.state() != DataChannel.State.OPEN) {
                    return;
                }
                File file = new File(filePath);
                String fileName = file.getName();
                long fileLength = file.length();
                if (file.exists()) {
                    try {
                        ByteBuffer byteBuffer = ByteBuffer.allocate(CHUNK_LENGTH);
                        // The one buffer object wraps byteBuffer and is sent repeatedly; each
                        // clear, put and flip refills the same backing storage before the next
                        // send.
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);

                        byte[] fileHeader = getFileHeader();
                        byteBuffer.clear();
                        byteBuffer.put(fileHeader, 0, fileHeader.length);
                        byteBuffer.flip();
                        mDataChannel.send(buffer);

                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] dataBytes = new byte[CHUNK_LENGTH];
                        int offset;
                        long total = 0;
                        try {
                        // A status other than well, set by the watchdog or by the wait below, ends
                        // reading before the next piece is sent.
                        while ((offset = fileInputStream.read(dataBytes)) != -1) {
                            if (mCurrentStatus!=Status.well) {
                                break;
                            }
                            total += offset;
                            byteBuffer.clear();
                            byteBuffer.put(dataBytes, 0, offset);
                            byteBuffer.flip();
                            logger.d("bufferedAmount=" + mDataChannel.bufferedAmount());
                            long totalDuration = 0L;
                            // Wait while too much data is still buffered in the channel
                            while (mDataChannel.bufferedAmount() > 491520L && mCurrentStatus==Status.well) {
                                Thread.sleep(100);
                                totalDuration += 100;
                                logger.d("totalDuration=" + totalDuration);
                                // The wait counts only for the current piece: after 300 sleeps of
                                // 100 ms status becomes timeout, the wait ends, this piece is
                                // still sent once, and the outer loop stops at its next check.
                                if (totalDuration>=MAX_DURATION) {
                                    mCurrentStatus = Status.timeout;
                                }
                                if (mUIDelegate!=null) {
                                    // Progress counts bytes handed to the channel minus bytes
                                    // still buffered: 65536 handed over with 16384 buffered for a
                                    // 131072-byte file reports 37.5.
                                    mUIDelegate.onFileSendProgress(fileName, Float.parseFloat(format.format(((total - mDataChannel.bufferedAmount()) * 1.0f / fileLength) * 100)));
                                }
                            }
                            mDataChannel.send(buffer);
                            if (mUIDelegate!=null) {
                                mUIDelegate.onFileSendProgress(fileName, Float.parseFloat(format.format(((total - mDataChannel.bufferedAmount()) * 1.0f / fileLength) * 100)));
                            }
                        }
                        } finally {
                            fileInputStream.close();
                        }
                        logger.d("Finished writing file data to buffer");
                        // Polls every 100 ms until the channel has sent everything or the status
                        // changes; this wait has no time limit of its own.
                        while (mCurrentStatus==Status.well) {
                            if (mUIDelegate != null) {
                                mUIDelegate.onFileSendProgress(fileName, Float.parseFloat(format.format(((total - mDataChannel.bufferedAmount()) * 1.0f / fileLength) * 100)));
                            }
                            if (mDataChannel.bufferedAmount() <= 0) {
                                break;
                            }
                            Thread.sleep(100);
                        }

                        // The outcome is only handled while a UI delegate is set. In the well case
                        // the peer's success terminate is expected within MAX_DURATION, or
                        // WHAT_SEND reports a timeout.
                        if (mUIDelegate!=null) {
                            switch (mCurrentStatus) {
                                case well:
                                    mTimeoutHandler.sendEmptyMessageDelayed(WHAT_SEND, MAX_DURATION);
                                    break;
                                case terminate:
                                    try {
                                        XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.cancel);
                                    } catch (SmackException.NotConnectedException | InterruptedException e) {
                                        logger.e(e.getLocalizedMessage());
                                    }
                                    sendTakePictureReport(false);
                                    break;
                                case timeout:
                                    logger.d("Timeout");
                                    try {
                                        XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.timeout);
                                    } catch (SmackException.NotConnectedException | InterruptedException e) {
                                        logger.e(e.getLocalizedMessage());
                                    }
                                    mUIDelegate.onFileTerminate(true, JingleFileReasonExt.FileReason.timeout);
                                    sendTakePictureReport(false);
                                    break;
                            }
                        }
                    } catch (InterruptedException | IOException e) {
                        logger.e(e.getLocalizedMessage());
                        try {
                            XmppService.getInstance().getJingleUtil().sendFileTerminate(mRecipient, mSessionId, mFileId, JingleFileReasonExt.FileReason.fail);
                        } catch (SmackException.NotConnectedException | InterruptedException ex) {
                            logger.e(ex.getLocalizedMessage());
                        }
                        sendTakePictureReport(false);
                    }
                }
            });
        }

        /**
         * Starts a stethoscope session: status back to well, counters cleared, a new empty 50-slot
         * queue. sendBleAudioDataHead must follow, since it starts the sender loop.
         */
        public void setStethoscopeElement(FullJid fullJid, String sessionId, CallUIDelegate uiDelegate) {
            mCurrentStatus = Status.well;
            reset();
            mRecipient = fullJid;
            mSessionId = sessionId;
            mUIDelegate = uiDelegate;
            bleAudioDataQueue = new ArrayBlockingQueue<>(50);
        }

        private byte[] getStethoscopeHeader() {
            byte[] stethoscopeHeader = new byte[HEADER_LENGTH];
            Arrays.fill(stethoscopeHeader, (byte) 0xCE);
            return stethoscopeHeader;
        }

        /**
         * The stethoscope header is queued before any audio, so it is the first message the loop
         * sends.
         */
        public void sendBleAudioDataHead() {
            if (bleAudioDataQueue!=null) {
                bleAudioDataQueue.offer(getStethoscopeHeader());
           }
            startBleAudioDataThread();
        }

        /**
         * Before a stream starts or after the loop has ended the queue is null and the chunk is
         * dropped.
         */
        public void sendBleAudioData(byte[] audioData) {
            System.out.println("BLEHandlerService===sendBleAudioData="+audioData.length);
            if (bleAudioDataQueue!=null) {
                bleAudioDataQueue.offer(audioData);
            }
        }

        private boolean bleAudioStart = false;
        /**
         * The loop occupies the single file executor thread until stopped, so file jobs queued
         * meanwhile wait behind it. The 100 ms poll timeout lets the stop flag and status be
         * checked at least that often even when no audio arrives.
         */
        private void startBleAudioDataThread() {
            bleAudioStart = true;
            mCurrentStatus = Status.well;
            fileThreadPoolAddJob(() -> {
                if (mDataChannel == null || mDataChannel.state() != DataChannel.State.OPEN) {
                    return;
                }
                ByteBuffer byteBuffer = ByteBuffer.allocate(CHUNK_LENGTH);
                DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
                byte[] dataBytes;
                while (bleAudioStart && mCurrentStatus==Status.well) {
                    if (bleAudioDataQueue != null) {
                        try {
                            dataBytes = bleAudioDataQueue.poll(100, TimeUnit.MILLISECONDS);
                            if (dataBytes != null) {
                                byteBuffer.clear();
                                // Each queued chunk is copied into the shared 16384-byte buffer
                                // and sent as one message.
                                byteBuffer.put(dataBytes, 0, dataBytes.length);
                                byteBuffer.flip();
                                mDataChannel.send(buffer);
                                System.out.println("BLEHandler===send data===");
                            }
                        } catch (InterruptedException e) {
                            logger.e(e.getLocalizedMessage());
                        }
                    }
                }
                // On exit the queue is cleared and dropped, so audio arriving afterwards is
                // discarded until the next setStethoscopeElement.
                if (bleAudioDataQueue!=null) {
                    bleAudioDataQueue.clear();
                    bleAudioDataQueue = null;
                }
                bleAudioStart = false;
            });
        }

        /**
         * Only clears the flag; the loop notices within one 100 ms poll and then clears the queue
         * itself.
         */
        public void stopBleAudioData() {
            bleAudioStart = false;
        }
    }

    /**
     * Callbacks come on WebRTC threads; each locally gathered candidate or removal is forwarded to
     * the peer over Jingle through jobs on mExecutor.
     */
    private class PeerConnectionObserver implements PeerConnection.Observer {

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            logger.d("candidate=" + iceCandidate);
            sendLocalIceCandidate(iceCandidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            logger.d("candidates=" + Arrays.toString(iceCandidates));
            sendLocalIceCandidateRemovals(iceCandidates);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            logger.d("newState=" + signalingState);

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            logger.d("newState=" + iceConnectionState);
            switch (iceConnectionState) {
                case CONNECTED:
                    mIsCallConnected = true;
                    if (uiDelegate != null) {
                        uiDelegate.onCallConnected();
                    }
                    // Start Timer
                    if (mCallDurationCompositeDisposable.size() == 0)
                        mCallDurationCompositeDisposable.add(Flowable.interval(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(tick -> {
                                    if (uiDelegate != null) {
                                        uiDelegate.onCallDurationUpdate(mCallDurationSeconds++);
                                    }
                                }));
                    // Before connecting the local preview fills the screen; once connected the
                    // remote video takes the full renderer.
                    if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                        setLocalVideoFullScreen(false);
                    }
                    break;
                case DISCONNECTED:
                    mIsCallConnected = false;
                    System.out.println("SMACK: RECV11:" + new Date().toLocaleString());
                    if (uiDelegate != null) {
                        uiDelegate.onCallDisconnected();
                    }
                    break;
                case FAILED:
                    mIsCallConnected = false;
                    System.out.println("SMACK: RECV22:" + new Date().toLocaleString());
                    if (uiDelegate != null) {
                        uiDelegate.onCallEnded(JingleReason.FailedApplication);
                    }
                    localEndCallFailedEvent();
                    break;
                case CLOSED:
                    mIsCallConnected = false;
                    System.out.println("SMACK: RECV33:" + new Date().toLocaleString());
                    break;
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            logger.d("newState=" + iceGatheringState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            logger.d("receiving=" + b);
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            logger.d("stream=" + mediaStream);

        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            logger.d("stream=" + mediaStream);
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            logger.d("dc==mFileDataChannel=" + (dataChannel == mFileDataChannel));
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long l) {
                    logger.d("previousAmount=" + l);
                }

                @Override
                public void onStateChange() {
                    logger.d("dc.state=" + dataChannel.state());
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    logger.d("buffer=" + buffer);
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            logger.d("receiver=" + rtpReceiver + "|mediaStreams=" + Arrays.toString(mediaStreams));
        }
    }

    /**
     * Builds each JID as id plus the region's XMPP domain plus "/" plus a resource: the
     * initiator's resource from the parameters, the responder's a fixed constant. The call type
     * "video" selects a video call; anything else, including null, selects a voice call. A JID
     * that fails string preparation is logged and turned into IllegalArgumentException.
     */
    public static RtcCallParams createRtcCallParams(XmppCallParams xmppCallParams, String region) {
        final EntityFullJid initiatorFullJid;
        final EntityFullJid responderFullJid;
        final JingleCallExt.CallType callType;
        try {
            initiatorFullJid = JidCreate.entityFullFrom(
                    xmppCallParams.getInitiatorId()
                            + VideoConstants.getXmppDomain(region) + "/"
                            + xmppCallParams.getInitiatorResource()
            );
            responderFullJid = JidCreate.entityFullFrom(
                    xmppCallParams.getResponderId()
                            + VideoConstants.getXmppDomain(region) + "/"
                            + VideoConstants.XMPP_RESOURCE
            );
            if ("video".equals(xmppCallParams.getCallType())) {
                callType = JingleCallExt.CallType.StartVideocall;
            } else {
                callType = JingleCallExt.CallType.StartVoicecall;
            }
            return new RtcCallParams(xmppCallParams.getAction(), callType, initiatorFullJid, false,
                    xmppCallParams.getSessionId(), xmppCallParams.getAvatar(), xmppCallParams.getGender(), xmppCallParams.getNickName(), xmppCallParams.getVisitName(), false, false,false, null);
        } catch (XmppStringprepException e) {
            logger.e(e.getLocalizedMessage());
        }
        throw new IllegalArgumentException("Failed to create EntityFullJid with xmppCallParams=" + xmppCallParams + " and region=" + region);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        logger.i("()");
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        registerReceiver(mHeadsetReceiver, filter);
        setupRingtone();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        CallActivity.rtcDelegate = this;

        RtcCallParams incomingCallParams = intent.getParcelableExtra("rtc_call_params");
        if (incomingCallParams == null) {
            logger.e("Call parameter is null");
            uiDelegate.onCallEnded(JingleReason.Cancel);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Check if this is a cancel call request
        if (rtcCallParams == null) {
            // The first intent fixes the session for the service's life; a cancel that arrives
            // first stops the service before any WebRTC or XMPP setup.
            rtcCallParams = incomingCallParams;
            if ("cancel".equals(rtcCallParams.getAction())) {
                logger.i("Call cancelled");
                if (uiDelegate != null) {
                    uiDelegate.onCallEnded(JingleReason.Cancel);
                }
                shutdownThreadPool();
                stopSelf();
                return START_NOT_STICKY;
            }
        } else if (Objects.equals(rtcCallParams.getSessionId(), incomingCallParams.getSessionId())) {
            logger.d("incomingCallParams.action=" + incomingCallParams.getAction());
            if ("cancel".equals(incomingCallParams.getAction())) {
                logger.i("Call cancelled");
                if (uiDelegate != null) {
                    uiDelegate.onCallEnded(JingleReason.Cancel);
                }
                shutdownThreadPool();
                stopSelf();
                return START_NOT_STICKY;
            }
        } else {
            logger.d("incomingCallParams.action=" + incomingCallParams.getAction());
            // A different session while busy: a prepare is answered with a busy terminate on this
            // thread, and the intent then reaches the already-started check below, which returns.
            if ("prepare".equals(incomingCallParams.getAction())) {
                try {
                    logger.d("Reject incoming call since we are already busy");
                    XmppService.getInstance().getJingleUtil().sendSessionTerminateBusy(incomingCallParams.getOtherJid(),incomingCallParams.getSessionId());
                } catch (InterruptedException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException e) {
                    logger.e(e.getLocalizedMessage());
                }
            }
        }

        logger.d("mServiceAlreadyStarted=" + mServiceAlreadyStarted);

        if (mServiceAlreadyStarted) {
            // A later start can ask only for the renderers to be provided again, as when the call
            // screen is shown anew.
            if (intent.getBooleanExtra("initRender", false)) {
                if (uiDelegate != null) {
                    uiDelegate.provideSurfaceRenderers();
                }
            }
            return START_NOT_STICKY;
        }
        mServiceAlreadyStarted = true;

        if (rtcCallParams.isCaller()) {
            // The caller makes a new session id before registering and before any message is sent,
            // so every stanza of this call uses it.
            rtcCallParams.setSessionId(StanzaIdUtil.newStanzaId());
        }

        // Video calls start on the loudspeaker, voice calls on the earpiece; the same test is
        // applied to the audio manager right after it starts.
        mIsSpeakerOn = rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall;
        mAudioManager = AppRTCAudioManager.create(getApplicationContext(), mIsSpeakerOn);

        mAudioManager.start(this::onAudioManagerDevicesChanged);
        mAudioManager.setSpeakerphoneOn(rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall);

        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            // The capturer must exist before the peer connection job runs, since
            // createPeerConnectionInternal builds the local video track from it; voice calls leave
            // it null.
            mVideoCapturer = createVideoCapturer();
        }
        // The EGL context is created on this thread before the queued job that hands its context
        // to SurfaceTextureHelper in createVideoTrack.
        mRootEglBase = EglBase.create();

        // init PeerConnection
        initPeerConnection();

        // Registering service for XMPP Request handling
        logger.i("Registered service to handle Jingle session requests.");
        // Stanzas are routed to this object by the other JID and session id;
        // handleJingleSessionRequest also drops any with a different session id.
        XmppService.getInstance().registerJingleSessionHandler(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), this);

        // Send Start-Session Request to callee
        if (rtcCallParams.isCaller()) {
            // The session start is queued after the peer connection job, so the connection exists
            // before the peer can answer; the callee only rings and waits for acceptCall.
            sendSessionStart();
        } else {
            playRingtone();
        }

        if (uiDelegate != null) {
            uiDelegate.provideSurfaceRenderers();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        logger.i("()");

        CallNotificationUtil.Companion.cancelAllCallNotifications(this);

        stopRingtone(true);
        unregisterReceiver(mHeadsetReceiver);

        uiDelegate = null;
        CallActivity.rtcDelegate = null;
        FloatWindowService.rtcDelegate = null;
        mCallDurationCompositeDisposable.clear();
        if (mAudioManager != null) {
            mAudioManager.stop();
        }
        disconnect();
        XmppService.getInstance().unregisterJingleSessionHandler(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentOrientation = newConfig.orientation;
    }

    // Disconnect from remote resources and dispose of local resources.
    private boolean mIsDisconnected;

    /**
     * Runs on the calling thread, not on mExecutor, and only once thanks to mIsDisconnected. The
     * file executor is stopped first, interrupting a running transfer; renderers, channel and peer
     * connection go before the sources and capturer they use, and the factory and EGL context are
     * released last.
     */
    private void disconnect() {
        logger.d("mIsDisconnected="+mIsDisconnected);
        if (mIsDisconnected) {
            return;
        }
        mIsDisconnected = true;
        if (mFileExecutor!=null) {
            mFileExecutor.shutdownNow();
        }
        if (mFullScreenRender != null) {
            mFullScreenRender.release();
            mFullScreenRender = null;
        }
        if (mSmallScreenRender != null) {
            mSmallScreenRender.release();
            mSmallScreenRender = null;
        }
        if (mFileDataChannel != null) {
            mFileDataChannel.close();
            mFileDataChannel = null;
        }
        if (mDataChannelObserver != null) {
            mDataChannelObserver.mTimeoutHandler.getLooper().quitSafely();
        }
        if (mPeerConnection != null) {
            mPeerConnection.dispose();
            mPeerConnection = null;
        }
        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
        }
        if (mVideoCapturer != null) {
            try {
                // stopCapture can block; an interrupt here is rethrown as RuntimeException and
                // ends the rest of the teardown.
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            mVideoCapturer.dispose();
            mVideoCapturer = null;
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
        }
        if (mLocalAudioTrack != null) {
            mLocalAudioTrack.dispose();
        }
        // With the renderers released, the proxies must not forward frames that are still in
        // flight.
        mRemoteProxyVideoSink.setTarget(null);
        mLocalProxyVideoSink.setTarget(null);
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.stopAecDump();
        }
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
            mPeerConnectionFactory = null;
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
        }
        if (mRootEglBase != null) {
            mRootEglBase.release();
        }
    }

    /**
     * After shutdownThreadPool the job is dropped without a log, so requests made while a call
     * ends, such as late ICE candidates or reports, are silently ignored.
     */
    private void threadPoolAddJob(Runnable runnable) {
        if (mExecutor.isShutdown()) {
            return;
        }
        try {
            mExecutor.execute(runnable);
        } catch (RejectedExecutionException | NullPointerException e) {
            logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * Blocks the caller for up to about one second: 500 ms for queued jobs to finish, then an
     * interrupt of running jobs and another 500 ms. Callers run it before stopSelf so queued
     * signalling has a chance to go out before onDestroy disposes the connection.
     */
    private void shutdownThreadPool() {
        long start = System.currentTimeMillis();
        mExecutor.shutdown();
        try {
            // Wait a while for existing tasks to terminate
            if (!mExecutor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                mExecutor.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!mExecutor.awaitTermination(500, TimeUnit.MILLISECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            mExecutor.shutdownNow();
        }
        logger.v("Time spent shutting down thread = " + (System.currentTimeMillis() - start));
    }

    private void initPeerConnection() {
        // Initialization, factory and connection are created in one job, so later jobs that use
        // mPeerConnection or mPeerConnectionFactory run only after all three steps.
        threadPoolAddJob(() -> {
            logger.i("Initialize WebRTC");
            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(this)
                    .setEnableInternalTracer(true)
                    .createInitializationOptions();
            PeerConnectionFactory.initialize(initializationOptions);
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            createPeerConnectionFactoryInternal(options);
            createPeerConnection();
        });
    }

    /**
     * Video calls get software video encoder and decoder factories; voice calls build the factory
     * with the audio module only. Both share the Java audio module created just above.
     */
    private void createPeerConnectionFactoryInternal(final PeerConnectionFactory.Options options) {
        final AudioDeviceModule adm = createJavaAudioDevice();
        if (options != null) {
            logger.d("Factory networkIgnoreMask=" + options.networkIgnoreMask);
        }
        final boolean enableH264HighProfile = VIDEO_CODEC_H264_HIGH.equals(videoCodec);
        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            SoftwareVideoEncoderFactory encoderFactory = new SoftwareVideoEncoderFactory();
            SoftwareVideoDecoderFactory decoderFactory = new SoftwareVideoDecoderFactory();

            mPeerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setAudioDeviceModule(adm)
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();
        } else {
            mPeerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setAudioDeviceModule(adm)
                    .createPeerConnectionFactory();
        }
        adm.release();
        logger.i("Peer connection factory created.");

    }

    /**
     * Errors are logged and rethrown, so they escape the executor job and no peer connection is
     * left set.
     */
    private void createPeerConnection() {
        try {
            createMediaConstraintsInternal();
            createPeerConnectionInternal();
        } catch (Exception e) {
            logger.e(e.getLocalizedMessage());
            throw e;
        }
    }

    /**
     * Audio constraints are left empty; the SDP constraints always ask to receive audio and ask
     * for video only in video calls.
     */
    private void createMediaConstraintsInternal() {
        // Create audio constraints.
        mAudioConstraints = new MediaConstraints();

        // Create SDP constraints.
        mSdpMediaConstraints = new MediaConstraints();
        mSdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mSdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall ? "true" : "false"));
    }

    private void createPeerConnectionInternal() {
        if (mPeerConnectionFactory == null) {
            logger.e("mPeerConnectionFactory is not created");
            return;
        }
        logger.i("Creating peer connection.");
        // A new queue per connection, so after a rebuild from acceptCall remote candidates are
        // held again until the new descriptions are set.
        mQueuedRemoteCandidates = new ConcurrentLinkedQueue<>();


        final List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        String turnHost1 = "turn:relay1.example:3478";
        String turnHost2 = "turn:relay2.example:3478";
        String turnHost3 = "turn:relay3.example:3478";
        String turnHost4 = "turn:relay4.example:3478";
        String turnHost5 = "turn:relay5.example:3478";
        String STUN_URL1 = "stun:relay1.example:3478";
        String STUN_URL2 = "stun:relay2.example:3478";
        String STUN_URL3 = "stun:relay3.example:3478";
        String STUN_URL4 = "stun:relay4.example:3478";
        String STUN_URL5 = "stun:relay5.example:3478";
        String[] turnHostStr = {turnHost1, turnHost2, turnHost3, turnHost4, turnHost5};
        String[] stunHostStr = {STUN_URL1, STUN_URL2, STUN_URL3, STUN_URL4, STUN_URL5};
        // Each of the five TURN URLs gets the same username and password, and the five STUN URLs
        // follow without credentials, giving ten servers in that order.
        for (String turnUrl : turnHostStr) {
            PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder(turnUrl).setUsername("<turn-username>").setPassword("<turn-password>").createIceServer();
            iceServers.add(turnServer);
        }


        for (String stunUrl : stunHostStr) {
            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder(stunUrl).createIceServer();
            iceServers.add(stunServer);
        }
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);

        // TCP candidates are only useful when connecting to a server that supports ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;

        // All media share one transport with RTCP on the same port, and gathering continues after
        // the first round so new candidates keep reaching onIceCandidate. Unified Plan is needed
        // for the addTrack, getTransceivers and removeTrack calls made on this connection.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;

        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;

        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        mPeerConnection = mPeerConnectionFactory.createPeerConnection(
                rtcConfig, mPeerConnectionObserver);

        if (mPeerConnection == null) {
            return;
        }

        // The file channel is created before any offer exists; with negotiated set both ends must
        // create it themselves with the same id.
        createDataChannel();

        // Reset for each connection; the role is decided later, when this side creates an offer or
        // an answer.
        mIsInitiator = false;

        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
        // Video, when present, is added before audio, and both tracks share the stream id
        // "ARDAMS".
        List<String> mediaTrackId = Collections.singletonList("ARDAMS");
        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            mPeerConnection.addTrack(createVideoTrack(mVideoCapturer), mediaTrackId);

            // With Unified Plan, addTrack creates a transceiver whose receiver already has a
            // track, so the remote video can be wired to its proxy before any remote description
            // arrives.
            VideoTrack remoteVideoTrack = getRemoteVideoTrack();
            if (remoteVideoTrack != null) {
                remoteVideoTrack.setEnabled(true);
                remoteVideoTrack.addSink(mRemoteProxyVideoSink);
            } else {
                logger.w("Remote video track is null");
            }
        }
        mPeerConnection.addTrack(createAudioTrack(), mediaTrackId);

        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            // The sender carrying the video track is remembered so addVideoStreams can remove it
            // when the track is replaced.
            List<RtpSender> localSenders = mPeerConnection.getSenders();
            for (RtpSender rtpSender : localSenders) {
                MediaStreamTrack mediaStreamTrack = rtpSender.track();
                if (mediaStreamTrack != null) {
                    String trackType = mediaStreamTrack.kind();
                    logger.d("trackType = " + trackType);
                    if (VIDEO_TRACK_TYPE.equals(trackType)) {
                        mLocalVideoSender = rtpSender;
                    }
                }
            }
        }
        logger.i("Peer connection created");
    }

    /**
     * Id 1, ordered delivery and negotiated set must match on both ends, because no channel
     * announcement is exchanged. A previous observer's timeout thread is stopped here when the
     * connection is rebuilt.
     */
    private void createDataChannel() {
        DataChannel.Init init = new DataChannel.Init();
        init.id = 1;
        init.protocol = "raw";
        init.ordered = true;
        init.negotiated = true;
        mFileDataChannel = mPeerConnection.createDataChannel("file", init);
        if (mDataChannelObserver != null) {
            mDataChannelObserver.mTimeoutHandler.getLooper().quitSafely();
        }
        mDataChannelObserver = new LocalFileDataChannelObserver(mFileDataChannel, mFileExecutor);
        mFileDataChannel.registerObserver(mDataChannelObserver);
    }

    /**
     * Uses the hardware echo canceller and noise suppressor; recording and playback errors are
     * only logged, and the call goes on.
     */
    private AudioDeviceModule createJavaAudioDevice() {
        AudioDeviceModule adm;
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String s) {
                logger.e(s);
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {
                logger.e("errorCode=" + audioRecordStartErrorCode + "|errorMessage=" + s);
            }

            @Override
            public void onWebRtcAudioRecordError(String s) {
                logger.e(s);
            }
        };
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String s) {
                logger.e(s);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
                logger.e("errorCode=" + audioTrackStartErrorCode + "|errorMessage=" + s);
            }

            @Override
            public void onWebRtcAudioTrackError(String s) {
                logger.e(s);
            }
        };
        adm = JavaAudioDeviceModule.builder(this)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();

        return adm;
    }

    /**
     * Source and track are kept in fields so disconnect and the rebuild in acceptCall can dispose
     * of them.
     */
    private AudioTrack createAudioTrack() {
        mAudioSource = mPeerConnectionFactory.createAudioSource(mAudioConstraints);
        mLocalAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, mAudioSource);
        mLocalAudioTrack.setEnabled(true);
        return mLocalAudioTrack;
    }

    /**
     * The capturer is initialized with a texture helper on its own "CaptureThread" sharing the
     * root EGL context, and starts capturing at the chosen size and 20 fps before the track is
     * created. The local proxy is the track's only sink.
     */
    private VideoTrack createVideoTrack(VideoCapturer capturer) {

        mSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mRootEglBase.getEglBaseContext());
        mVideoSource = mPeerConnectionFactory.createVideoSource(capturer.isScreencast());

        capturer.initialize(mSurfaceTextureHelper, this, mVideoSource.getCapturerObserver());
        capturer.startCapture(mVideoWidth, mVideoHeight, mVideoFps);

        mLocalVideoTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
        mLocalVideoTrack.setEnabled(true);
        mLocalVideoTrack.addSink(mLocalProxyVideoSink);
        return mLocalVideoTrack;
    }

    /**
     * Returns the first receiver track that is video, or null when no transceiver has one, for
     * example in a voice call.
     */
    private VideoTrack getRemoteVideoTrack() {
        for (RtpTransceiver transceiver : mPeerConnection.getTransceivers()) {
            MediaStreamTrack track = transceiver.getReceiver().track();
            if (track instanceof VideoTrack) {
                return (VideoTrack) track;
            }
        }
        return null;
    }

    /**
     * Only Camera2 is used; null means no front or back camera was accepted, and the call then has
     * no capturer.
     */
    private CameraVideoCapturer createVideoCapturer() {

        CameraEnumerator enumerator;
        CameraVideoCapturer videoCapturer = null;
        enumerator = new Camera2Enumerator(this);
        videoCapturer = createCameraCapturer(enumerator);

        if (videoCapturer == null) {
            logger.e("Failed to open camera");
        }
        return videoCapturer;
    }

    @SuppressLint("WrongConstant")
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        for (final String deviceName : deviceNames) {
            try {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(deviceName);
                float[] availableFocalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                if (availableFocalLengths != null && availableFocalLengths.length > 0) {
                    logger.d("deviceName=" + deviceName + "|focalLengths=" + Arrays.toString(availableFocalLengths));
                    if (mFrontCameraName == null && enumerator.isFrontFacing(deviceName)) {
                        mFrontCameraName = deviceName;
                    } else if (mBackCameraName == null && enumerator.isBackFacing(deviceName)) {
                        mBackCameraName = deviceName;
                        mIsTorchAvailable = Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Integer maximumLevel = characteristics.get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
                            // A missing maximum becomes 0, which keeps turn_on_flash on the plain
                            // on/off torch path.
                            mTorchMaxLevel = maximumLevel != null ? maximumLevel : 0;
                        }
                    }
                } else {
                    // focalLength是空或者0，表示这个是3D镜头
                    logger.v("Camera " + deviceName + "is likely a depth camera");
                }
            } catch (CameraAccessException e) {
                logger.e(e.getLocalizedMessage());
            }
        }

        logger.d("mFrontCameraName=" + mFrontCameraName + "|mBackCameraName=" + mBackCameraName+ "|mIsTorchAvailable="+mIsTorchAvailable+ "|mTorchMaxLevel="+mTorchMaxLevel);

        CameraVideoCapturer videoCapturer = null;
        if (mFrontCameraName != null) {
            videoCapturer = enumerator.createCapturer(mFrontCameraName, null);
            getSuitableWidthHeight(mFrontCameraName, enumerator);
            mIsFrontCamera = true;
        } else if (mBackCameraName != null) {
            videoCapturer = enumerator.createCapturer(mBackCameraName, null);
            getSuitableWidthHeight(mBackCameraName, enumerator);
            mIsFrontCamera = false;
        }
        return videoCapturer;
    }

    /**
     * Picks the capture format whose width/height ratio, rounded to five decimals, equals the
     * screen's height/width ratio, since the portrait screen shows landscape camera frames;
     * without an exact match the first format closest in ratio is used. It also picks the size to
     * request from the peer. A null format list keeps the 1280x720 defaults.
     */
    private void getSuitableWidthHeight(String cameraName, CameraEnumerator enumerator) {
        List<CameraEnumerationAndroid.CaptureFormat> captureFormats = enumerator.getSupportedFormats(cameraName);
        Point point = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;
        if (captureFormats != null) {
            List<CameraEnumerationAndroid.CaptureFormat> list = new ArrayList<>();
            // With a 1080x1920 screen, 1920/1080 rounds to 1.77778, which equals the rounded ratio
            // of a 1920x1080 or 1280x720 format, so the first of these in the enumerator's list is
            // chosen.
            double bigResult = new BigDecimal(mScreenHeight/mScreenWidth).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
            float screenRatio = mScreenHeight * 1.0f / mScreenWidth;
            double aspectRatio = Double.MAX_VALUE;
            logger.v("mScreenWidth="+mScreenWidth+"|mScreenHeight="+mScreenHeight+"|screenBigResult="+bigResult+"|screenRatio="+screenRatio);
            for (CameraEnumerationAndroid.CaptureFormat captureFormat : captureFormats) {
                double tmp = new BigDecimal(captureFormat.width*1.0f/captureFormat.height*1.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (bigResult == tmp) {
                    list.add(captureFormat);
                }
                double result = Math.abs(bigResult - tmp);
                // aspectRatio holds the smallest ratio difference seen so far, which the fallback
                // below uses to find the closest formats.
                if (result<aspectRatio) {
                    aspectRatio = result;
                }
            }
            if (!list.isEmpty()) {
                mVideoWidth = list.get(0).width;
                mVideoHeight = list.get(0).height;
            } else {
                List<CameraEnumerationAndroid.CaptureFormat> tmpList = new ArrayList<>();
                for (CameraEnumerationAndroid.CaptureFormat captureFormat : captureFormats) {
                    double tmp = new BigDecimal(captureFormat.width*1.0f/captureFormat.height*1.0f).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (aspectRatio == Math.abs(bigResult - tmp)) {
                        tmpList.add(captureFormat);
                    }
                }
                if (!tmpList.isEmpty()) {
                    mVideoWidth = tmpList.get(0).width;
                    mVideoHeight = tmpList.get(0).height;
                }
            }

            // The exact float comparisons pick fixed sizes for 16:9, 4:3 and 2:1 screens; any
            // other ratio requests a height of 480 and a matching width, so a 1080x2400 screen
            // (ratio 2.2222) requests 1067x480.
            if (screenRatio == 16/9f) {
                mRequestIdealWidth = 800;
                mRequestIdealHeight = 450;
            } else if (screenRatio == 4/3f) {
                mRequestIdealWidth = 640;
                mRequestIdealHeight = 480;
            } else if (screenRatio == 2) {
                mRequestIdealWidth = 640;
                mRequestIdealHeight = 320;
            } else {
                mRequestIdealHeight = 480;
                mRequestIdealWidth = Math.round(screenRatio * 480);
            }

            logger.d("mRequestIdealWidth="+mRequestIdealWidth+"|mRequestIdealHeight="+mRequestIdealHeight);
            logger.d("mVideoWidth="+mVideoWidth+"|mVideoHeight="+mVideoHeight);
        }
    }

    /**
     * Adapts the source to the peer's ideal size and replaces the local video track with a new one
     * on the same source. Being queued on mExecutor, on the caller it runs before the createOffer
     * job queued right after it, so the offer already carries the new track.
     */
    private void addVideoStreams() {
        threadPoolAddJob(() -> {
            logger.i("Add video stream");
            mVideoSource.adaptOutputFormat(mVideoIdealWidth, mVideoIdealHeight, mVideoFps);
            mPeerConnection.removeTrack(mLocalVideoSender);
            mLocalVideoTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
            mLocalVideoTrack.setEnabled(true);
            mLocalVideoTrack.addSink(mLocalProxyVideoSink);
            mPeerConnection.addTrack(mLocalVideoTrack);
        });
    }

    /**
     * Both renderers share the root EGL context; the small one is drawn above the full one.
     * Resolution changes of the full renderer reach the UI only once the call is connected. The
     * view starts with the local preview full screen.
     */
    private void initScreenRenderers() {
        // setup small screen renderer
        mSmallScreenRender.init(mRootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                logger.d("mVideoIdealWidth=" + mVideoIdealWidth + "|mVideoIdealHeight=" + mVideoIdealHeight);
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                logger.d("videoWidth=" + videoWidth + "|videoHeight=" + videoHeight + "|rotation=" + rotation);
            }
        });
        mSmallScreenRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        // setup full screen renderer
        mFullScreenRender.init(mRootEglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                if (uiDelegate != null && mIsCallConnected) {
                    uiDelegate.onFrameResolutionChanged(true, videoWidth, videoHeight, rotation);
                }
                logger.d("videoWidth=" + videoWidth + "|videoHeight=" + videoHeight + "|rotation=" + rotation);
            }
        });

        mFullScreenRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        mSmallScreenRender.setZOrderMediaOverlay(true);
        mSmallScreenRender.setEnableHardwareScaler(true);
        mFullScreenRender.setEnableHardwareScaler(false);
        mFullScreenRender.setTag("full screen");
        mSmallScreenRender.setTag("small screen");
        setLocalVideoFullScreen(true);
    }

    /**
     * Routes the two proxies so one renderer shows local video and the other remote, and mirrors
     * only the one showing the front camera. Voice calls and a detached full renderer, as after
     * shrinking to the float window, leave everything unchanged.
     */
    private void setLocalVideoFullScreen(boolean isLocalVideoFullScreen) {
        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVoicecall) {
            logger.w("Method called during voice call");
            return;
        }
        if (mFullScreenRender == null) {
            logger.w("Full screen renderer is null");
            return;
        }
        mIsLocalVideoFullScreen = isLocalVideoFullScreen;
        logger.d("mIsLocalVideoFullScreen=" + mIsLocalVideoFullScreen+"|mIsConnected="+ mIsCallConnected+"|mIsCameraFrontFacing="+mIsFrontCamera);
        mLocalProxyVideoSink.setTarget(mIsLocalVideoFullScreen ? mFullScreenRender : mSmallScreenRender);
        mRemoteProxyVideoSink.setTarget(mIsLocalVideoFullScreen ? mSmallScreenRender : mFullScreenRender);
        // Local video is mirrored only when it comes from the front camera; remote video is never
        // mirrored.
        mSmallScreenRender.setMirror(mIsFrontCamera && !mIsLocalVideoFullScreen);
        mFullScreenRender.setMirror(mIsFrontCamera && mIsLocalVideoFullScreen);
    }

    private void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        logger.d("availableDevices=" + availableDevices + "|device=" + device);
    }

    @Override
    public IQ handleJingleSessionRequest(MyJingle jingle) {
        System.out.println("======handleJingle  Session  Request==="+jingle.getAction()+"=="+jingle.getContents());
        logger.v("rtcCallParams.sessionId="+rtcCallParams.getSessionId()+"|jingle.sid="+jingle.getSid()+"|action="+jingle.getAction()+"|contents="+jingle.getContents());
        if (!jingle.getSid().equals(rtcCallParams.getSessionId())) {
            logger.e(String.format("Jingle request %s is not from the current session %s", jingle, rtcCallParams.getSessionId()));
            return null;
        }
        try {
            switch (jingle.getAction()) {
                case session_initiate: {
                    logger.i("Received SDP offer, set as remote description and create answer");
                    // The offer's SDP is the text of the first content's description element.
                    // Setting it and creating the answer share one job, so the answer is created
                    // right after the remote description is set; the role flag makes onSetSuccess
                    // send the answer.
                    JingleContent content = jingle.getContents().get(0);
                    final String sdpString = ((UnknownJingleContentDescription) content.getDescription()).getStandardExtensionElement().getText();

                    logger.v("sdpString="+sdpString);
                    System.out.println("===session init");
                    threadPoolAddJob(() -> {
                        SessionDescription sdp = new SessionDescription(SessionDescription.Type.OFFER, sdpString);
                        mPeerConnection.setRemoteDescription(mSdpObserver, sdp);
                        logger.d("mPeerConnection=" + mPeerConnection);
                        if (mPeerConnection != null) {
                            mIsInitiator = false;
                            mPeerConnection.createAnswer(mSdpObserver, mSdpMediaConstraints);
                        }
                    });
                    break;
                }
                // Set directly on the XMPP thread; the initiator branch of onSetSuccess then
                // drains the queued remote candidates.
                case session_accept: {
                    logger.i("Received SDP answer, set as remote description");
                    if (mPeerConnection == null) {
                        logger.e("mPeerConnection is null. Cannot support Jingle request.");
                        return null;
                    }
                    JingleContent content = jingle.getContents().get(0);
                    String sdpString = ((UnknownJingleContentDescription) content.getDescription()).getStandardExtensionElement().getText();
                    SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, sdpString);
                    mPeerConnection.setRemoteDescription(mSdpObserver, sdp);
                    break;
                }
                case transport_info: {
                    // Update ICE candidates
                    if (mPeerConnection == null) {
                        logger.e("mPeerConnection is null. Cannot support Jingle request.");
                        return null;
                    }
                    JingleContent content = jingle.getContents().get(0);
                    // The content name carries the operation, "ice_add" or "ice_delete", in any
                    // letter case; other names are logged and only acked.
                    final String iceMarker = content.getName();
                    final List<JingleContentTransportCandidate> candidates = ((JingleRTCTransport)content.getTransport()).getCandidates();
                    logger.i("Received ICE candidate update: " +candidates.size() + " "+iceMarker);
                    // add
                    if ("ice_add".equalsIgnoreCase(iceMarker)) {
                        for (JingleContentTransportCandidate candidate : candidates) {
                            JingleRTCTransportCandidate c = (JingleRTCTransportCandidate) candidate;
                            IceCandidate iceCandidate = new IceCandidate(c.sdpMid, c.sdpMLineIndex, c.sdp);
                            // Shares the instance lock with drainQueuedRemoteCandidates, so a
                            // candidate cannot be put into the queue after the drain has emptied
                            // it and then never be added.
                            synchronized (this) {
                                if (mQueuedRemoteCandidates != null) {
                                    mQueuedRemoteCandidates.add(iceCandidate);
                                } else {
                                    mPeerConnection.addIceCandidate(iceCandidate);
                                }
                            }
                        }
                    }
                    // delete
                    else if ("ice_delete".equalsIgnoreCase(iceMarker)) {
                        IceCandidate[] candidateArray = new IceCandidate[candidates.size()];
                        int i = 0;
                        for (JingleContentTransportCandidate candidate : candidates) {
                            JingleRTCTransportCandidate c = (JingleRTCTransportCandidate) candidate;
                            candidateArray[i++] = new IceCandidate(c.sdpMid, c.sdpMLineIndex, c.sdp);
                        }
                        // Draining first applies the waiting additions before the removals; it
                        // also ends queuing, so later candidates go to the connection even if no
                        // remote description is set yet.
                        drainQueuedRemoteCandidates();
                        mPeerConnection.removeIceCandidates(candidateArray);
                    } else {
                        logger.e("Unsupported jingle content name = " + iceMarker);
                    }
                    break;
                }
                // The peer ended the call: the UI gets the reason, the executor is shut down and
                // the service stops; the ack is still sent directly on this thread.
                case session_terminate: {
                    JingleReason reason = jingle.getReason();
                    logger.d("reason="+reason.asEnum().name());
                    if (uiDelegate != null) {
                        uiDelegate.onCallEnded(reason);
                    }
                    shutdownThreadPool();
                    stopSelf();
                    break;
                }
                // Callee side: the caller's ideal size arrives and the video track is replaced,
                // before the caller's offer arrives with session_initiate.
                case call_initiator_ready: {
                    logger.i("Call initiator ready, waiting for SDP offer");
                    JingleCallResponderVideoReadyExt ext = (JingleCallResponderVideoReadyExt) jingle.getResponderVideoReadyExt();
                    if (ext!=null) {
                        mVideoIdealWidth = ext.getWidthIdeal();
                        mVideoIdealHeight = ext.getHeightIdeal();
                        logger.d("mVideoIdealWidth=" + mVideoIdealWidth + "|mVideoIdealHeight=" + mVideoIdealHeight);
                    }
                    if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                        addVideoStreams();
                    }
                    break;
                }
                // Caller side, after the callee accepted: three jobs in order replace the video
                // track, send initiator-ready, and create the offer. The send job sleeps 50 ms, so
                // the offer is created at least that long after initiator-ready went out.
                case call_responder_ready: {
                    logger.i("Call responder ready, send call_initiator_ready");
                    final JingleCallResponderVideoReadyExt ext = (JingleCallResponderVideoReadyExt) jingle.getResponderVideoReadyExt();
                    if (ext!=null) {
                        mVideoIdealWidth = ext.getWidthIdeal();
                        mVideoIdealHeight = ext.getHeightIdeal();
                        logger.d("mVideoIdealWidth=" + mVideoIdealWidth + "|mVideoIdealHeight=" + mVideoIdealHeight);
                    }
                    if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
                        addVideoStreams();
                    }
                    sendInitiatorReady();
                    threadPoolAddJob(() -> {
                        logger.d("mPeerConnection=" + mPeerConnection);
                        if (mPeerConnection != null) {
                            mIsInitiator = true;
                            mPeerConnection.createOffer(mSdpObserver, mSdpMediaConstraints);
                        }
                    });
                    break;
                }
                case session_info: {
                    logger.d("Receive ping ack");
                    break;
                }
                // The media id from the stanza becomes the id for all later reports. When the mode
                // ends, this side goes back to the front camera without a report and the local
                // video back to the small renderer.
                case start_diagnose_mode:
                case accept_diagnose_mode:
                case reject_diagnose_mode:
                case end_diagnose_mode: {
                    mMediaId = jingle.getMid();
                    logger.d("mMediaId="+mMediaId + "|mode="+jingle.getMode()+"|action="+jingle.getAction());
                    if (uiDelegate != null) {
                        System.out.println("======handleJingle  Session  Request==="+jingle.getMode()+"=="+jingle.getAction());
                        uiDelegate.onReceiveDiagnoseMode(MyJingle.Mode.valueOf(jingle.getMode()), jingle.getAction());
                    }
                    if (jingle.getAction() == MyJingleAction.end_diagnose_mode) {
                        mCurrentMode = null;
                        logger.d("mIsCameraFrontFacing="+mIsFrontCamera+"|mIsLocalVideoFullScreen="+mIsLocalVideoFullScreen);
                        if (!mIsFrontCamera) {
                            switchCamera(true, false);
                        }
                        if (mIsLocalVideoFullScreen) {
                            setLocalVideoFullScreen(false);
                        }
                    }
                    break;
                }
                // Status reports from the peer are passed to the UI: flash state with a brightness
                // that defaults to 1.0 when empty, camera facing, audio mode and photo result. A
                // camera_status report also ends the wait started by sendCameraSwitchCmd.
                case status_report: {
                    final JingleReportExt reportExt = jingle.getReportExt();
                    final JingleReportExt.StatusName statusName = reportExt.getName();
                    logger.d("reportExt="+reportExt+"|statusName="+statusName);
                    switch (statusName) {
                        case flash_status: {
                            if (uiDelegate!=null) {
                                uiDelegate.onFlashReport(reportExt.getStatus().equals("on"), !TextUtils.isEmpty(reportExt.getBrightness())?Float.parseFloat(reportExt.getBrightness()):1.0f);
                            }
                            break;
                        }
                        case camera_status: {
                            if (uiDelegate!=null) {
                                uiDelegate.onCameraStatusReport(reportExt.getStatus().equals("front"));
                            }
                            mIsSwitchingCamera = false;
                            break;
                        }
                        case audio_mode: {
                            if (uiDelegate!=null) {
                                uiDelegate.onAudioStatusReport(reportExt.getStatus());
                            }
                            break;
                        }
                        case take_photo_status: {
                            if (uiDelegate!=null) {
                                uiDelegate.onTakePictureReport(reportExt.getStatus().equals("success"));
                            }
                            break;
                        }
                    }
                    break;
                }
                // Commands the peer applies to this device's camera; the torch always targets the
                // back camera. Turning the torch on reports the state back, turning it off does
                // not.
                case dr_control_cmd: {
                    final JingleCommandExt commandExt = jingle.getCommandExt();
                    final JingleCommandExt.CommandName commandName = commandExt.getName();
                    logger.d("commandExt="+commandExt+"|name="+commandName );
                    switch (commandName) {
                        case turn_off_flash: {
                            mCameraManager.setTorchMode(mBackCameraName, false);
                            break;
                        }
                        case turn_on_flash: {
                            // Brightness is a fraction of the maximum level with a floor of 1:
                            // with a maximum of 5, 0.5 gives level 2 and 0.1 gives 0, raised to 1.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mTorchMaxLevel > 1) {
                                float percentage = Float.parseFloat(commandExt.getBrightness());
                                int level = (int) (percentage * mTorchMaxLevel);
                                if (level < 1) {
                                    level = 1;
                                }
                                mCameraManager.turnOnTorchWithStrengthLevel(mBackCameraName, level);
                            } else {
                                mCameraManager.setTorchMode(mBackCameraName, true);
                            }
                            sendCameraFlashStatus(true, Float.parseFloat(commandExt.getBrightness()));
                            break;
                        }
                        case switch_to_rear_camera: {
                            switchCamera(false, true);
                            break;
                        }
                        case switch_to_front_camera: {
                            switchCamera(true, true);
                            break;
                        }
                        case set_focus: {
                            float x = Float.valueOf(commandExt.getFocusX());
                            float y = Float.valueOf(commandExt.getFocusY());
                            if (mCurrentOrientation==Configuration.ORIENTATION_PORTRAIT) {
                                float targetRatio = mScreenHeight / mScreenWidth;
                                float originRatio = mVideoIdealWidth * 1.0f / mVideoIdealHeight;
                                if (targetRatio == originRatio) {
                                    // No Offset Compensation
                                } else {
                                    if (targetRatio>originRatio) {
                                        // Height Axis Offset Compensation
                                        float scaledVideoFrameHeight = mScreenHeight*mVideoIdealHeight*1.0f/mVideoIdealWidth;
                                        float scaledHeight=x*scaledVideoFrameHeight;
                                        float realHeightOffset=(scaledVideoFrameHeight-mScreenWidth)/2;
                                        if (scaledHeight<realHeightOffset||scaledHeight>(realHeightOffset+mScreenWidth)) {
                                            x = -1;
                                            y = -1;
                                        }
                                    } else if (targetRatio<originRatio){
                                        // Width Axis Offset Compensation
                                        float scaledVideoFrameWidth = mScreenWidth*originRatio;
                                        float scaledWidth = y*scaledVideoFrameWidth;
                                        float realWidthOffset=(scaledVideoFrameWidth-mScreenHeight)/2;
                                        if (scaledWidth < realWidthOffset || scaledWidth > (realWidthOffset + mScreenHeight)) {
                                            x = -1;
                                            y = -1;
                                        }
                                    }
                                }
                            } else {
                                // A focus request in landscape switches to the front camera
                                switchCamera(true, true);
                            }
                            break;
                        }
                        // Maps a point the peer chose in its view of this camera, given as
                        // fractions, onto this screen and shows the outline focus marker there.
                        // The video fills the screen with its overflow cropped equally on both
                        // sides, so a point inside the cropped part is out of frame and shows
                        // nothing.
                        case set_listening_location: {
                            float x = Float.valueOf(commandExt.getFocusX());
                            float y = Float.valueOf(commandExt.getFocusY());
                            boolean outOfFrame = false;
                            if (mCurrentOrientation==Configuration.ORIENTATION_PORTRAIT) {
                                float targetRatio = mScreenHeight / mScreenWidth;
                                float originRatio = mVideoIdealWidth * 1.0f / mVideoIdealHeight;
                                if (targetRatio == originRatio) {
                                    // No Offset Compensation
                                } else {
                                    // Example for a 1080x2400 portrait screen and a 1280x720 ideal
                                    // size: the scaled frame is 2400*720/1280 = 1350 pixels on
                                    // this axis, 135 are cropped on each side, so x = 0.5 maps to
                                    // (675-135)/1080 = 0.5, while x = 0.05 (67.5 pixels) is out of
                                    // frame.
                                    if (targetRatio>originRatio) {
                                        // Height Axis Offset Compensation
                                        float scaledVideoFrameHeight = mScreenHeight*mVideoIdealHeight*1.0f/mVideoIdealWidth;
                                        float scaledHeight=x*scaledVideoFrameHeight;
                                        float realHeightOffset=(scaledVideoFrameHeight-mScreenWidth)/2;
                                        if (scaledHeight<realHeightOffset||scaledHeight>(realHeightOffset+mScreenWidth)) {
                                            outOfFrame = true;
                                        } else {
                                            x = (scaledHeight-realHeightOffset)/mScreenWidth;
                                        }
                                    } else if (targetRatio<originRatio){
                                        // Width Axis Offset Compensation
                                        float scaledVideoFrameWidth = mScreenWidth*originRatio;
                                        float scaledWidth = y*scaledVideoFrameWidth;
                                        float realWidthOffset=(scaledVideoFrameWidth-mScreenHeight)/2;
                                        if (scaledWidth < realWidthOffset || scaledWidth > (realWidthOffset + mScreenHeight)) {
                                            outOfFrame = true;
                                        } else {
                                            y = (scaledWidth-realWidthOffset)/mScreenHeight;
                                        }
                                    }
                                }
                                if (!outOfFrame) {
                                    if (uiDelegate!=null) {
                                        // The front-camera preview shown full screen is mirrored,
                                        // so the marker's horizontal position is flipped to match
                                        // what the user sees.
                                        if (mIsLocalVideoFullScreen) {
                                            if (mIsFrontCamera) {
                                                uiDelegate.onOutlineFocus(Math.abs(mScreenWidth * (1 - x)), mScreenHeight * y);
                                            } else {
                                                uiDelegate.onOutlineFocus(mScreenWidth * x, mScreenHeight * y);
                                            }
                                        } else {
                                            uiDelegate.onOutlineFocus(mScreenWidth * x, mScreenHeight * y);
                                        }
                                    }
                                }
                            } else {
                                // Landscape uses the same cropping rule with the roles of screen
                                // width and height swapped.
                                float targetRatio = (mScreenWidth/mScreenHeight);
                                float originRatio = (mVideoIdealHeight*1.0f/mVideoIdealWidth);
                                if (targetRatio == originRatio) {
                                    // No Offset Compensation
                                } else {
                                    if (targetRatio>originRatio) {
                                        // Width Axis Offset Compensation
                                        float scaledVideoFrameWidth = mScreenWidth*mVideoIdealWidth * 1.0f/mVideoIdealHeight;
                                        float scaledWidth=x*scaledVideoFrameWidth;
                                        float realWidthOffset=(scaledVideoFrameWidth-mScreenHeight)/2;
                                        if (scaledWidth<realWidthOffset||scaledWidth>realWidthOffset+mScreenHeight) {
                                            outOfFrame = true;
                                        } else {
                                            x = (scaledWidth-realWidthOffset)/mScreenHeight;
                                        }
                                    } else if (targetRatio<originRatio){
                                        // Height Axis Offset Compensation
                                        float scaledVideoFrameHeight = mScreenHeight * originRatio;
                                        float scaledHeight = y * scaledVideoFrameHeight;
                                        float realHeightOffset = (scaledVideoFrameHeight - mScreenWidth) / 2;
                                        if (scaledHeight < realHeightOffset || scaledHeight > (realHeightOffset + mScreenWidth)){
                                            outOfFrame = true;
                                        } else {
                                            y = (scaledHeight-realHeightOffset)/mScreenWidth;
                                        }
                                    }
                                }
                                if (!outOfFrame) {
                                    if (uiDelegate!=null) {
                                        if (mIsLocalVideoFullScreen) {
                                            if (mIsFrontCamera) {
                                                uiDelegate.onOutlineFocus(Math.abs(mScreenHeight * (1 - x)), mScreenWidth * y);
                                            } else {
                                                uiDelegate.onOutlineFocus(mScreenHeight * x, mScreenWidth * y);
                                            }
                                        } else {
                                            uiDelegate.onOutlineFocus(mScreenHeight * x, mScreenWidth * y);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case show_body_outline: {
                            if (uiDelegate!=null) {
                                uiDelegate.onOutlineVisible(View.VISIBLE);
                            }
                            break;
                        }
                        case hide_body_outline: {
                            if (uiDelegate!=null) {
                                uiDelegate.onOutlineVisible(View.GONE);
                            }
                            break;
                        }
                        case start_deep_breathing:
                        case stop_deep_breathing: {
                            if (uiDelegate!=null) {
                                uiDelegate.onDeepBreath(commandName);
                            }
                            break;
                        }
                    }
                    break;
                }
                // Incoming file offer: the first child of the description becomes the pending
                // file, with the file id taken from the stanza. acceptFile and rejectFile later
                // read this stored element.
                case file_session_initiate: {
                    JingleContent content = jingle.getContents().get(0);
                    List<NamedElement> list = ((JingleFileDescription) content.getDescription()).getJingleContentDescriptionChildren();
                    if (list!=null) {
                        mJingleFileElement = (JingleFileElement) list.get(0);
                        mJingleFileElement.setFileId(jingle.getFileId());
                        System.out.println("jingle file==="+mJingleFileElement);
                        mReceiveFileSource = mJingleFileElement.getSource();
                        if (uiDelegate != null) {
                            uiDelegate.onFileInitiated();
                        }
                    }
                    break;
                }
                // Sender side: the peer accepted, so the transfer state is set from the stored
                // path and file id and streaming starts on the file executor.
                case file_session_accept: {
                    if (mDataChannelObserver != null) {
                        File file = new File(mSendFilePath);
                        mDataChannelObserver.setJingleFileElement(file.getName(), mFileId, file.length(), rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), uiDelegate);
                        mDataChannelObserver.sendFile(mSendFilePath);
                    }
                    break;
                }
                // Only a success reason is acted on: the send wait is cancelled, the UI learns of
                // success and a take-photo success report goes out. Any other reason is only
                // logged and acked.
                case file_session_terminate: {
                    final JingleFileReasonExt fileReasonExt = jingle.getFileReasonExt();
                    final JingleFileReasonExt.FileReason reason = fileReasonExt.getFileReason();
                    System.out.println("jingle file reason==="+reason);
                    switch (reason) {
                        case success: {
                            mDataChannelObserver.removeSendWait();
                            if (uiDelegate!=null) {
                                uiDelegate.onFileSendSuccess();
                            }
                            mDataChannelObserver.sendTakePictureReport(true);
                            break;
                        }
                    }
                    break;
                }
            }
            XmppService.getInstance().getJingleUtil().sendAck(jingle);
        } catch (SmackException.NotConnectedException | InterruptedException | CameraAccessException e) {
            logger.e(e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Queued after the peer connection job from onStartCommand, so the connection exists before
     * the callee can respond.
     */
    private void sendSessionStart() {
        threadPoolAddJob(() -> {
            try {
                logger.i("Send session start");
                XmppService.getInstance().getJingleUtil().sendSessionStart(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), rtcCallParams.getCallType());
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends this side's requested video size, height before width, with the remaining size fields
     * as zeros; the 50 ms sleep holds the executor before the queued offer job runs.
     */
    private void sendInitiatorReady() {
        threadPoolAddJob(() -> {
            try {
                logger.i("Send initiator ready");
                boolean withVideo = rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall ? true : false;
                XmppService.getInstance().getJingleUtil().sendInitiatorReady(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(),
                        withVideo, mRequestIdealHeight, mRequestIdealWidth, 0,0, 0, 0);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Sent by the callee when the call is accepted; the caller answers it with initiator-ready and
     * the offer.
     */
    private void sendResponderReady() {
        threadPoolAddJob(() -> {
            try {
                logger.i("Send responder ready");
                boolean withVideo = rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall ? true : false;
                XmppService.getInstance().getJingleUtil().sendResponderReady(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(),
                        withVideo, mRequestIdealHeight, mRequestIdealWidth,0,0, 0, 0);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Turns the configured codec into the encoding name used in SDP rtpmap lines: both H264
     * profiles become "H264", and any unknown name becomes VP8.
     */
    private String getSdpVideoCodecName(String codec) {
        switch (codec) {
            case VIDEO_CODEC_VP8:
                return VIDEO_CODEC_VP8;
            case VIDEO_CODEC_VP9:
                return VIDEO_CODEC_VP9;
            case VIDEO_CODEC_H264_HIGH:
            case VIDEO_CODEC_H264_BASELINE:
                return VIDEO_CODEC_H264;
            default:
                return VIDEO_CODEC_VP8;
        }
    }

    /**
     * Example: with "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99" and "a=rtpmap:98 VP9/90000", the
     * media line becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97 99". Only the first video media
     * line is changed, and the text is joined again with CRLF, including a trailing one.
     */
    private String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        final String[] lines = sdpDescription.split("\r\n");
        final int mLineIndex = findMediaDescriptionLine(isAudio, lines);
        if (mLineIndex == -1) {
            logger.w("No mediaDescription line, so can't prefer " + codec);
            return sdpDescription;
        }
        // A list with all the payload types with name |codec|. The payload types are integers in the
        // range 96-127, but they are stored as strings here.
        final List<String> codecPayloadTypes = new ArrayList<>();
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        final String pattern = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        // The pattern needs at least one "/number" after the codec name, so "VP9/90000" matches
        // while a longer name such as "VP90/90000" does not.
        final Pattern regex = Pattern.compile(pattern);
        for (String line : lines) {
            Matcher matcher = regex.matcher(line);
            if (matcher.matches()) {
                codecPayloadTypes.add(matcher.group(1));
            }
        }
        if (codecPayloadTypes.isEmpty()) {
            logger.w("No payload types with name " + codec);
            return sdpDescription;
        }
        final String newMLine = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex]);
        if (newMLine == null) {
            return sdpDescription;
        }
        logger.d("Change media description from: " + lines[mLineIndex] + " to " + newMLine);
        lines[mLineIndex] = newMLine;
        return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);
    }

    /**
     * Returns the index of the first line starting with "m=audio " or "m=video ", or -1 when there
     * is none.
     */
    private int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
        final String mediaDescription = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < sdpLines.length; ++i) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps the first three fields, media, port and protocol, then lists the preferred payload
     * types in the order found, then the rest in their original order. A line with three or fewer
     * fields returns null and the SDP is left unchanged.
     */
    private String movePayloadTypesToFront(List<String> preferredPayloadTypes, String mLine) {
        // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
        final List<String> origLineParts = Arrays.asList(mLine.split(" "));
        if (origLineParts.size() <= 3) {
            logger.e("Wrong SDP media description format: " + mLine);
            return null;
        }
        final List<String> header = origLineParts.subList(0, 3);
        final List<String> unpreferredPayloadTypes =
                new ArrayList<String>(origLineParts.subList(3, origLineParts.size()));
        unpreferredPayloadTypes.removeAll(preferredPayloadTypes);
        // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the payload
        // types.
        final List<String> newLineParts = new ArrayList<String>();
        newLineParts.addAll(header);
        newLineParts.addAll(preferredPayloadTypes);
        newLineParts.addAll(unpreferredPayloadTypes);
        return joinString(newLineParts, " ", false /* delimiterAtEnd */);
    }

    /**
     * An empty input gives an empty string even when delimiterAtEnd is set; otherwise the parts
     * are joined with the delimiter between them and optionally once more at the end.
     */
    private static String joinString(Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
        Iterator<? extends CharSequence> iter = s.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            buffer.append(delimiter).append(iter.next());
        }
        if (delimiterAtEnd) {
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    /**
     * The SDP text is wrapped in a description element of namespace urn:xmpp:jingle:apps:sdp and
     * sent as session-initiate. It is called from an onSetSuccess job, so the send is queued
     * behind that job on mExecutor.
     */
    private void sendOfferSdpMessage(EntityFullJid lowerFullRemoteFullJid, SessionDescription sdp) {
        threadPoolAddJob(() -> {
            try {
                final StandardExtensionElement sdpExtension = StandardExtensionElement.builder("description", "urn:xmpp:jingle:apps:sdp").setText(sdp.description).build();
                final UnknownJingleContentDescription description = new UnknownJingleContentDescription(sdpExtension);
                IQ iq = XmppService.getInstance().getJingleUtil().sendSessionInitiate(
                        lowerFullRemoteFullJid,
                        rtcCallParams.getSessionId(),
                        JingleContent.Creator.initiator,
                        "this is content name",
                        JingleContent.Senders.none,
                        description, null);
                System.out.println("====iq==="+iq);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Same wrapping as the offer, sent as session-accept to the other JID from the call
     * parameters.
     */
    private void sendAnswerSdpMessage(EntityFullJid localFullRemoteFullJid, SessionDescription sdp) {
        threadPoolAddJob(() -> {
            try {
                final StandardExtensionElement sdpExtension = StandardExtensionElement.builder("description", "urn:xmpp:jingle:apps:sdp").setText(sdp.description).build();
                final UnknownJingleContentDescription description = new UnknownJingleContentDescription(sdpExtension);
                IQ iq = XmppService.getInstance().getJingleUtil().sendSessionAccept(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(),
                        JingleContent.Creator.initiator,
                        "this is content name",
                        JingleContent.Senders.none,
                        description,
                        null);
                System.out.println("====iq==="+iq);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * A one-time drain: after it the queue is null and every later remote candidate goes straight
     * to the connection; a second call only logs a warning.
     */
    private synchronized void drainQueuedRemoteCandidates() {
        if (mQueuedRemoteCandidates != null) {
            while (!mQueuedRemoteCandidates.isEmpty()) {
                IceCandidate queuedCandidate = mQueuedRemoteCandidates.poll();
                mPeerConnection.addIceCandidate(queuedCandidate);
            }
            // Nullify the queue to avoid draining it twice
            mQueuedRemoteCandidates = null;
        } else {
            logger.w("Queued remote candidates already drained");
        }
    }

    /**
     * Each local candidate is sent as soon as it is gathered, in its own Jingle message.
     */
    private void sendLocalIceCandidate(final IceCandidate candidate) {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendIceCandidate(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), candidate);
                System.out.println("===send ice==");
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    private void sendLocalIceCandidateRemovals(final IceCandidate[] candidates) {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendIceCandidateRemoval(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), candidates);
                System.out.println("===send delete ice==");
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Leaves images alone when EXIF reports a rotation of 90, 180 or 270 degrees or cannot be
     * read, and leaves portrait or square bitmaps alone. A landscape bitmap is rotated 90 degrees
     * clockwise and written over the original as JPEG at quality 90.
     */
    private void checkExif(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation_exif = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation_exif == ExifInterface.ORIENTATION_ROTATE_180
                    || orientation_exif == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation_exif == ExifInterface.ORIENTATION_ROTATE_270) {
                return;
            }
        } catch (IOException ignored) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        Matrix mat = new Matrix();
        mat.postRotate(90);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= h) {
            bitmap.recycle();
            return;
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
        bitmap.recycle();
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.flush();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        rotatedBitmap.recycle();
    }

    /**
     * The terminate goes out on its own thread, independent of mExecutor, which is shut down right
     * after; the service stops without waiting for the send.
     */
    public void localEndCallFailedEvent() {
        new Thread(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendSessionTerminateFailedApplication(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
                logger.i("Send session terminate for failed application");
            } catch (XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        }).start();
        shutdownThreadPool();
        stopSelf();
    }

    public void localEndCallEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppService.getInstance().getJingleUtil().sendSessionTerminateSuccess(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
                    logger.i("Send session terminate success");
                } catch (XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                    logger.e(e.getLocalizedMessage());
                }
            }
        }).start();
        shutdownThreadPool();
        stopSelf();
    }

    /**
     * Refuses to switch while a switch is pending, when already on the requested side, or when
     * that camera is missing. The switch runs on mExecutor by camera name; its callback records
     * the new facing, reports it when asked, and reapplies the renderer routing so mirroring
     * follows the camera.
     */
    public void switchCamera(boolean toFrontCamera, boolean sendReport) {
        logger.d("toFrontCamera="+toFrontCamera + "|sendReport="+sendReport);
        if (mIsSwitchingCamera) {
            logger.w("Already switching camera");
            return;
        }
        if (mIsFrontCamera == toFrontCamera) {
            logger.d("Already using " +(mIsFrontCamera ? "front" : "back")+" camera");
            return;
        }
        if (toFrontCamera&&mFrontCameraName==null) {
            logger.w("No front camera available");
            return;
        }
        if (!toFrontCamera&&mBackCameraName==null) {
            logger.w("No back camera available");
            return;
        }
        mIsSwitchingCamera = true;
        threadPoolAddJob(() -> mVideoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                logger.d("isFrontCamera=" + isFrontCamera);
                mIsFrontCamera = isFrontCamera;
                mIsSwitchingCamera = false;
                if (sendReport) {
                    sendSelectedCameraStatus(mIsFrontCamera);
                }
                setLocalVideoFullScreen(mIsLocalVideoFullScreen);
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
                logger.e("errorDescription=" + errorDescription);
                mIsSwitchingCamera = false;
                if (sendReport) {
                    sendSelectedCameraStatus(mIsFrontCamera);
                }
            }
        }, toFrontCamera ? mFrontCameraName : mBackCameraName));
    }

    /**
     * Reports "front" or "rear" to the peer and always clears the switching flag afterwards, even
     * when the send fails.
     */
    private void sendSelectedCameraStatus(boolean isFront) {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendCameraReport(JingleReportExt.StatusName.camera_status, isFront ? "front" : "rear", null, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            } finally {
                mIsSwitchingCamera = false;
            }
        });
    }

    private void sendCameraFlashStatus(boolean on, float brightness) {
        logger.d("isOn="+on+"|brightness="+brightness);
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendCameraReport(JingleReportExt.StatusName.flash_status, on?"on":"off", ""+brightness, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    /**
     * The ringtone loops until stopRingtone stops it.
     */
    private void setupRingtone() {
        mRingtonePlayer = MediaPlayer.create(this, R.raw.call_ring);
        mRingtonePlayer.setLooping(true);
    }

    private void playRingtone() {
        if (mRingtonePlayer == null || mRingtonePlayer.isPlaying())
            return;
        mRingtonePlayer.start();
    }

    /**
     * Runs on the main thread. Outside destruction a player that is not playing is kept; a playing
     * one is stopped and released, after which playRingtone has no player to start. It then routes
     * audio to a wired headset when one is plugged in, or else to Bluetooth when a Bluetooth audio
     * link is up.
     */
    private void stopRingtone(boolean isDestroying) {
        Completable.complete()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // An existing player that is not playing is left untouched unless the service is being destroyed
                    if (mRingtonePlayer != null && !mRingtonePlayer.isPlaying() && !isDestroying) {
                        return;
                    }
                    if (mRingtonePlayer != null) {
                        if (mRingtonePlayer.isPlaying()) {
                            mRingtonePlayer.stop();
                        }
                        mRingtonePlayer.release();
                        mRingtonePlayer = null;
                    }

                    if (!isDestroying) {
                        if (mIsHeadSetPluggedIn) {
                            if (mAudioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                                mAudioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                            }
                        } else {
                            if (mIsStethoscopeConnected && mAudioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                                mAudioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                            }
                        }
                    }
                });
    }

    @Override
    public void setScreenRenderers(SurfaceViewRenderer fullScreenRender, SurfaceViewRenderer smallScreenRender) {
        if (rtcCallParams.getCallType() == JingleCallExt.CallType.StartVideocall) {
            mFullScreenRender = fullScreenRender;
            mSmallScreenRender = smallScreenRender;
            initScreenRenderers();
        }
    }

    @Override
    public void shrinkWindowEvent(float smallWidth, float smallHeight, float width, float height) {
        mSmallScreenRender = null;
        mFullScreenRender = null;
        FloatWindowService.rtcDelegate = this;
        Intent intent = new Intent();
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("smallWidth", smallWidth);
        intent.putExtra("smallHeight", smallHeight);
        intent.setClass(this, FloatWindowService.class);
        intent.putExtra("call_type", rtcCallParams.getCallType());
        startService(intent);
    }

    @Override
    public void shrinkAudioWindowEvent() {
        mSmallScreenRender = null;
        mFullScreenRender = null;
        FloatWindowService.rtcDelegate = this;
        Intent intent = new Intent();
        intent.setClass(this, FloatWindowService.class);
        intent.putExtra("call_type", rtcCallParams.getCallType());
        intent.putExtra("gender",rtcCallParams.getGender());
        intent.putExtra("avatar",rtcCallParams.getAvatar());
        startService(intent);
    }

    @Override
    public void closeFloatWindow(boolean isShowCallingView, boolean hasDiagnose, MyJingle.Mode mode) {
        mSmallScreenRender = null;
        mFullScreenRender = null;
        System.out.println("closeFloatWindow==="+isShowCallingView);
        if (isShowCallingView) {
            CallActivity.rtcDelegate = this;
            Intent intent = new Intent(getApplicationContext(), CallTransitionActivity.class);
            rtcCallParams.setFromFloat(true);
            rtcCallParams.setMute(mIsMute);
            rtcCallParams.setHasDiagnose(hasDiagnose);
            if (hasDiagnose) {
                rtcCallParams.setMode(mode);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("rtc_call_params", rtcCallParams);
            startActivity(intent);
        } else {
            FloatWindowService.rtcDelegate = null;
            uiDelegate = null;
            shutdownThreadPool();
            stopSelf();
        }
    }

    @Override
    public void switchCameraEvent(Consumer<Boolean> consumer) {
        if (mIsSwitchingCamera) {
            consumer.accept(false);
        } else {
            consumer.accept(true);
            switchCamera(!mIsFrontCamera, false);
        }
    }

    @Override
    public void swapFeedsEvent() {
    }

    @Override
    public boolean isHeadSetPlugged() {
        return mIsHeadSetPluggedIn;
    }

    @Override
    public boolean isSpeakerPhoneOn() {
        return mIsSpeakerOn;
    }

    @Override
    public void changeSpeakerMode() {
        mIsSpeakerOn = !mIsSpeakerOn;
        if (mAudioManager!=null) {
            mAudioManager.setSpeakerphoneOn(mIsSpeakerOn);
            mAudioManager.setBeforeHeadsetOriginSpeaker(mIsSpeakerOn);
        }
    }

    @Override
    public void changeMute() {
        mIsMute = !mIsMute;
        if (mAudioManager!=null) {
            mAudioManager.setMicrophoneMute(mIsMute);
        }
    }

    @Override
    public void setRingtoneMute(boolean isMuted) {
        if (isMuted) {
            stopRingtone(false);
        } else {
            playRingtone();
        }
    }

    /**
     * When coming back from the floating window, the factory and connection are disposed, in
     * disconnect's order, and built again before responder-ready goes out. The capturer stays and
     * starts again on the new source. The jobs run in order on mExecutor.
     */
    @Override
    public void acceptCall(boolean isFromFloat) {
        logger.d("reinit = " + isFromFloat);
        stopRingtone(false);
        if (isFromFloat) {
            threadPoolAddJob(() -> {
                if (mFileDataChannel != null) {
                    mFileDataChannel.close();
                    mFileDataChannel = null;
                }
                if (mPeerConnection != null) {
                    mPeerConnection.dispose();
                    mPeerConnection = null;
                }
                if (mAudioSource != null) {
                    mAudioSource.dispose();
                    mAudioSource = null;
                }
                // The capturer is stopped but kept, so createVideoTrack in the rebuilt connection
                // can initialize it again on the new texture helper and source.
                if (mVideoCapturer != null) {
                    try {
                        mVideoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (mVideoSource != null) {
                    mVideoSource.dispose();
                    mVideoSource = null;
                }
                if (mSurfaceTextureHelper != null) {
                    mSurfaceTextureHelper.dispose();
                    mSurfaceTextureHelper = null;
                }
                if (mLocalAudioTrack != null) {
                    mLocalAudioTrack.dispose();
                    mLocalAudioTrack = null;
                }
                if (mPeerConnectionFactory != null) {
                    mPeerConnectionFactory.dispose();
                    mPeerConnectionFactory = null;
                }
            });
            initPeerConnection();
        }
        // Without the float window the connection built in onStartCommand is still in place, so
        // responder-ready is queued at once.
        sendResponderReady();
    }

    @Override
    public void rejectCall(ResultCallback callback) {
        new Thread(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendSessionTerminateDecline(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
            } catch (XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        }).start();
        shutdownThreadPool();
        if (callback!=null) {
            callback.onResult();
        }
        stopSelf();
    }

    @Override
    public void endCall(ResultCallback callback) {
        new Thread(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendSessionTerminateSuccess(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
            } catch (XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        }).start();
        shutdownThreadPool();
        if (callback!=null) {
            callback.onResult();
        }
        stopSelf();
    }

    @Override
    public void cancelCall(ResultCallback callback) {
        new Thread(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendSessionTerminateCancel(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId());
            } catch (XMPPException.XMPPErrorException | SmackException.NotConnectedException | SmackException.NoResponseException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        }).start();
        shutdownThreadPool();
        if (callback!=null) {
            callback.onResult();
        }
        stopSelf();
    }

    @Override
    public void sendDiagnoseMode(MyJingle.Mode mode, MyJingle.ModeCommunicateType type) {
        threadPoolAddJob(() -> {
            try {
                mCurrentMode = mode;
                final MyJingleAction action = MyJingleAction.fromModeCommunicateType(type);
                switch (mode) {
                    case camera: {
                        switch (type) {
                            case start: {
                                mMediaId = StanzaIdUtil.newStanzaId();
                                XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                                uiDelegate.onCameraStatusReport(false);
                                return;
                            }
                            case accept: {
                                XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                                switchCamera(false, true);
                                setLocalVideoFullScreen(true);
                                return;
                            }
                            case reject:
                            case end: {
                                XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    case stethoscope: {
                        switch (type) {
                            case accept: {
                                XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                                // After accepting stethoscope mode this side reports the device as
                                // "searching" and shows its own video full screen.
                                sendStethoscopeStatus("searching",  null);
                                setLocalVideoFullScreen(true);
                                break;
                            }
                            case reject:
                            case end: {
                                XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                                break;
                            }
                        }
                        break;
                    }
                    case usbcamera:
                    case audiorecord:
                    case measure: {
                        break;
                    }
                    default:
                        return;
                }
                switch (type) {
                    case start:
                    case accept:
                    case reject:
                    case end: {
                        XmppService.getInstance().getJingleUtil().sendDianosticToolAction(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId, action, mode);
                        break;
                    }
                }
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void sendCameraFlashCmd(boolean on, float flashLevelPercentage) {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendCameraCmd(on?JingleCommandExt.CommandName.turn_on_flash:JingleCommandExt.CommandName.turn_off_flash, null, null, ""+flashLevelPercentage, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void sendCameraFocusCmd(float usedWidth, float usedHeight) {
        float originRatio = (mVideoIdealWidth * 1.0f/mVideoIdealHeight);
        float targetRatio = (mScreenHeight/mScreenWidth);
        if (originRatio>targetRatio) {
            // Width Axis Offset Compensation
            float realScreenWidth = (originRatio/targetRatio*mScreenWidth);
            float realWidthOffset=(realScreenWidth-mScreenWidth)/2;
            if (usedWidth<realWidthOffset) {
                usedWidth=realWidthOffset;
            } else if (usedWidth>mScreenWidth-realWidthOffset) {
                usedWidth=mScreenWidth-realWidthOffset;
            }
        } else if (originRatio<targetRatio){
            // Height Axis Offset Compensation
            float realScreenHeight = (originRatio/targetRatio*mScreenHeight);
            float realHeightOffset=(mScreenHeight-realScreenHeight)/2;
            if (usedHeight<realHeightOffset) {
                usedHeight=realHeightOffset;
            } else if (usedHeight>mScreenHeight-realHeightOffset){
                usedHeight=mScreenHeight-realHeightOffset;
            }
        }
        if (uiDelegate!=null) {
            uiDelegate.onLocalFocus(usedWidth, usedHeight);
        }
        final float actualWidth = usedWidth / mScreenWidth;
        final float actualHeight = usedHeight / mScreenHeight;
        System.out.println("==focus=="+actualWidth+"="+actualHeight+"=="+usedWidth+"=="+usedHeight);
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendCameraCmd(JingleCommandExt.CommandName.set_focus, ""+actualWidth, ""+actualHeight, null, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void sendCameraSwitchCmd(boolean front) {
        if (mIsSwitchingCamera) {
            return;
        }
        mIsSwitchingCamera = true;
        threadPoolAddJob(() -> {
            try {
                JingleCommandExt.CommandName commandName = front?JingleCommandExt.CommandName.switch_to_rear_camera:JingleCommandExt.CommandName.switch_to_front_camera;
                XmppService.getInstance().getJingleUtil().sendCameraCmd(commandName, null, null, null, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
                mIsSwitchingCamera = false;
            }
        });
    }

    @Override
    public void sendCameraTakePictureCmd() {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendCameraCmd(JingleCommandExt.CommandName.take_photo, null, null, null, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
                mIsSwitchingCamera = false;
            }
        });
    }

    @Override
    public void sendStethoscopeStatus(String status, String battery) {
        threadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendStethoscopeReport(JingleReportExt.StatusName.device_status, status, battery, rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mMediaId);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
                mIsSwitchingCamera = false;
            }
        });
    }

    @Override
    public void onBleAudioConnected() {
        mDataChannelObserver.setStethoscopeElement(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), uiDelegate);
        mDataChannelObserver.sendBleAudioDataHead();
    }

    @Override
    public void onBleAudioDisconnected() {
        mDataChannelObserver.stopBleAudioData();
    }

    @Override
    public void onBleAudioData(byte[] audioData) {
        mDataChannelObserver.sendBleAudioData(audioData);
    }

    @Override
    public void sendFileInitial(String path, String source) {
        if (mFileDataChannel == null || mFileDataChannel.state()!=DataChannel.State.OPEN) {
            return;
        }
        mSendFilePath = path;
        mFileId = StanzaIdUtil.newStanzaId();
        try {
            XmppService.getInstance().getJingleUtil().sendFileInitial(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mFileId, source, JingleContent.Creator.initiator, path);
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void acceptFile() {
        mDataChannelObserver.fileThreadPoolAddJob(() -> {
            try {
                mDataChannelObserver.setSourceMediaId(mJingleFileElement.getSource(), mMediaId);
                mDataChannelObserver.setJingleFileElement(mJingleFileElement.getName(), mJingleFileElement.getFileId(), Long.parseLong(mJingleFileElement.getSize()), rtcCallParams.getOtherJid(),rtcCallParams.getSessionId(), uiDelegate);
                XmppService.getInstance().getJingleUtil().sendFileAccept(rtcCallParams.getOtherJid(),rtcCallParams.getSessionId(), mJingleFileElement.getFileId());
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void rejectFile() {
        mDataChannelObserver.fileThreadPoolAddJob(() -> {
            try {
                XmppService.getInstance().getJingleUtil().sendFileTerminate(rtcCallParams.getOtherJid(), rtcCallParams.getSessionId(), mJingleFileElement.getFileId(), JingleFileReasonExt.FileReason.cancel);
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                logger.e(e.getLocalizedMessage());
            }
        });
    }

    private boolean mIsHeadSetPluggedIn = false;
    private boolean mIsStethoscopeConnected = false;
    /**
     * Tracks a wired headset from the plug state 0 or 1 and a Bluetooth audio link, where
     * connecting already counts as connected. After any of the registered actions the UI is told
     * whether either output is available.
     */
    private final BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    break;
                }
                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED: {
                    int connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    switch (connectState) {
                        case BluetoothHeadset.STATE_AUDIO_CONNECTING: {
                            mIsStethoscopeConnected = true;
                            break;
                        }
                        case BluetoothHeadset.STATE_AUDIO_CONNECTED: {
                            mIsStethoscopeConnected = true;
                            break;
                        }
                        case BluetoothHeadset.STATE_AUDIO_DISCONNECTED: {
                            mIsStethoscopeConnected = false;
                            break;
                        }
                    }
                    break;
                }
                case AudioManager.ACTION_HEADSET_PLUG: {
                    if (intent.hasExtra("state")){
                        if (intent.getIntExtra("state", 0)==0){
                            mIsHeadSetPluggedIn = false;
                        }else if (intent.getIntExtra("state", 0)==1){
                            mIsHeadSetPluggedIn = true;
                        }
                    }
                    break;
                }
            }
            if (uiDelegate!=null) {
                uiDelegate.onHeadsetStateChanged(mIsHeadSetPluggedIn || mIsStethoscopeConnected);
            }
        }
    };

}
