package com.eltetra.apprtc;

/**
 * Picks the IM host prefix in VideoConstants.getXmppURL; EN_DEV has no case there and gets the
 * production prefix.
 */
public enum  ServerChoose {
    //开发
    DEV,
    //测试
    TEST,
    //准生产
    PRE,
    //正式
    PRODUCT,
    EN_DEV
}
