/*
 * Callbacks a call screen implements to hear about call timing, media and device status, focus
 * points, diagnosis mode, call end and file transfers. Only onCallDurationUpdate,
 * onReceiveDiagnoseMode and onCallEnded must be implemented; every other method has an empty
 * default, so an implementer overrides just the events it shows.
 */
package com.eltetra.apprtc;

import com.eltetra.apprtc.jingle_extentions.JingleCommandExt;
import com.eltetra.apprtc.jingle_extentions.JingleFileReasonExt;
import com.eltetra.apprtc.jingle_extentions.MyJingle;
import com.eltetra.apprtc.jingle_extentions.MyJingleAction;

import org.jivesoftware.smackx.jingle.element.JingleReason;

public interface CallUIDelegate {
    void onCallDurationUpdate(long callDuration);

    //  获取需要渲染的 SurfaceViewRenderer
    default void provideSurfaceRenderers(){}

    default void onHeadsetStateChanged(boolean connected){
    };
    default void onAudioStatusReport(String audioStatus){
    };
    default void onCameraStatusReport(boolean open){
    };
    default void onFlashReport(boolean on, float lux){
    };
    default void onTakePictureReport(boolean success){
    };
    /**
     * Gives the new video frame size together with a square flag and a rotation, so the listener
     * can lay out its view in one step.
     */
    default void onFrameResolutionChanged(boolean isSquare ,int frameWidth, int frameHeight, int rotate) {
    }

    default void onOutlineVisible(int visible){
    };

    default void onOutlineFocus(float x, float y) {
    }

    default void onLocalFocus(float x, float y) {
    }

    default void onFocus(float x, float y) {
    }

    default void onDeepBreath(JingleCommandExt.CommandName name){
    };
    //  收到诊断模式
    void onReceiveDiagnoseMode(MyJingle.Mode mode, MyJingleAction myJingleAction);


    // 电话结束
    void onCallEnded(JingleReason reason);

    default void onCallConnected(){
    };
    default void onCallDisconnected(){
    };

    default void onFileInitiated(){
    };
    default void onFileAccept(){
    };

    /**
     * Reports the end of a file transfer; reason is passed whether isSuccess is true or false.
     */
    default void onFileTerminate(boolean isSuccess, JingleFileReasonExt.FileReason reason){
    };

    /**
     * Progress is paired with the file path so the listener can tell which transfer the value
     * belongs to.
     */
    default void onFileSendProgress(String filePath, float progress){
    };
    default void onFileReceiveProgress(String filePath, float progress){
    };

    default void onFileSendSuccess(){
    };
    default void onFileReceiveSuccess(){
    };
    default void onFileSendFail(){
    };



}
