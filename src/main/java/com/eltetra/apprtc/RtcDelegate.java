/*
 * Declares the operations that call screens invoke on a call implementation: answering and ending
 * calls, sending camera, file, stethoscope and diagnose-mode commands, routing video renderers and
 * audio, handling floating-window events and feeding BLE audio. Every member is abstract, so
 * behaviour and threading depend entirely on the implementing class.
 */
package com.eltetra.apprtc;

import com.eltetra.apprtc.jingle_extentions.MyJingle;

import org.webrtc.SurfaceViewRenderer;

public interface RtcDelegate {
    void sendCameraSwitchCmd(boolean isAni);
    void sendCameraFlashCmd(boolean isFlashOn, float focusZoom);
    void sendFileInitial(String fileId, String fileName);
    void sendCameraTakePictureCmd();
    void sendCameraFocusCmd(float x, float y);
    void sendStethoscopeStatus(String streamId, String status);
    void acceptCall(boolean enableVoice);
    /**
     * Reject, end and cancel report their outcome through a ResultCallback instead of a return
     * value, unlike acceptCall.
     */
    void rejectCall(ResultCallback callback);
    void endCall(ResultCallback callback);
    void cancelCall(ResultCallback callback);
    /**
     * Local and remote renderers are supplied together in one call, so both views are always set
     * as a pair.
     */
    void setScreenRenderers(SurfaceViewRenderer localRenderer,
        SurfaceViewRenderer remoteRenderer);
    void setRingtoneMute(boolean mute);
    void shrinkAudioWindowEvent();
    void acceptFile();
    void rejectFile();
    void shrinkWindowEvent(float startX, float startY, float windowWidth, float windowHeight);
    void closeFloatWindow(boolean isFinish, boolean isLocalVideoSmall, MyJingle.Mode mode);

    boolean isSpeakerPhoneOn();
    void swapFeedsEvent();
    /**
     * Completion is reported asynchronously through the Consumer rather than returned.
     */
    void switchCameraEvent(Consumer<Boolean> cameraSwitchDone);
    void changeSpeakerMode();
    void changeMute();
    boolean isHeadSetPlugged();
    void onBleAudioConnected();
    void onBleAudioData(byte[] buffer);
    void onBleAudioDisconnected();
    void sendDiagnoseMode(MyJingle.Mode sendMode, MyJingle.ModeCommunicateType type);
}
