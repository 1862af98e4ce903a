package com.eltetra.apprtc;

/**
 * Sent as the "type" field of chat JSON via name(), so renaming a constant changes what peers
 * receive.
 */
public enum CallType {
    request_video,//邀请视频通话
    joined,//允许加入
    reject,//拒绝
    offer,//SDP offer
    answer,//SDP answer
    candidate,// ICE candidate
    remove_candidate,// ICE candidates have been removed
    normal_chat,//普通聊天
    full,//人满了
    terminate,//停止
    ;
}
