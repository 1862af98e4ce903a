/*
 * Defines the int codes for XMPP login progress and call progress, and a small enum of call
 * events. LoginState and CallState hold plain int constants, so callers store, compare and pass
 * them as ints. CALL_STATE is a separate enum, and its ordinals do not match the CallState numbers
 * that share a name.
 */
package com.eltetra.apprtc;

public interface XmppStateInfo {
    /**
     * Login codes run from 0 to 9 and then jump to 11, so switch on the named constants rather
     * than looping over a numeric range.
     */
    public interface LoginState {

        public static final int STATE_NONE                      = 0;    // 尚未連接
        public static final int STATE_CONNECTING                = 1;    // Xmpp 連線中
        public static final int STATE_LOGGING_IN                = 2;    // Xmpp 登入中
        public static final int STATE_LOGGED_IN                 = 3;    // Xmpp已登入線上

        public static final int STATE_LOGGED_OUT                = 4;    // Xmpp經由UI登出
        public static final int STATE_LOGIN_ACCOUNT_ERROR       = 5;    // Xmpp AuthenticationFailedException (用戶帳號錯誤)
        public static final int STATE_LOGIN_FAILED              = 6;    // Xmpp 登入認證錯誤
        public static final int STATE_DISCONNECTED              = 7;    // Xmpp已離線

        public static final int STATE_ACCOUNT_CONFLICT          = 8;    // 帳號異地登入
        public static final int STATE_XMPPPORT_UNREACHABLE      = 9;    // Xmpp 連線不到 Xmpp Server
        /**
         * At 11, STATE_CONNECTED is numerically above every login stage, so a test such as state
         * >= STATE_LOGGED_IN is also true for it and does not follow the connect-then-login
         * sequence.
         */
        public static final int STATE_CONNECTED                 = 11;   // Xmpp已連線

    }

    /**
     * Call codes run from 0 to 15 with no gaps, so a plain int array indexed by these codes would
     * need 16 slots.
     */
    public interface CallState {
        public static final int OUTGOING_CONNECTIING            = 0;    // 撥出：連線中
        public static final int OUTGOING_CONNECT_FAILED         = 1;    // 撥出：連線找不到對方
        public static final int OUTGOING_RINGING                = 2;    // 撥出：發出呼叫
        public static final int OUTGOING_RINGING_TIMEOUT        = 3;    // 撥出：系統逾時
        public static final int OUTGOING_OTHERSIDE_ANSWERED     = 4;    // 撥出：對方已接聽

        public static final int OUTGOING_OTHERSIDE_REJECTED     = 5;    // 撥出：對方拒接
        public static final int CALL_IN_PROGRESS                = 6;    // 撥入或撥出：通話中
        public static final int OTHERSIDE_ENDCALL               = 7;    // 撥入或撥出：對方掛斷
        public static final int OTHERSIDE_OFFLINE               = 8;    // 撥入或撥出：對方離線
        public static final int OTHERSIDE_ONLINE                = 9;    // 撥入或撥出：對方上線
        public static final int P2PCHANNEL_DISCONNECTED         = 10;   // 撥入或撥出：對方網路斷線
        public static final int OTHERSIDE_RECONNECT             = 11;   // 撥入或撥出：對方網路通了
        public static final int OTHERSIDE_HOLD                  = 12;   // 對方Pause
        public static final int OTHERSIDE_RESUME                = 13;   // 對方resume
        public static final int SELF_OFFLINE                    = 14;
        public static final int SESSION_ERROR                   = 15;

    }

    /**
     * Enum ordinals start at 0, so OTHERSIDE_RECONNECT.ordinal() is 0 while
     * CallState.OTHERSIDE_RECONNECT is 11; map between the two by name, not by ordinal.
     * CALL_DIAGNOSE has no int counterpart in CallState.
     */
    public enum CALL_STATE {
            OTHERSIDE_RECONNECT,
            OTHERSIDE_HOLD,
            OTHERSIDE_RESUME,
            SELF_OFFLINE,
            SESSION_ERROR,
            CALL_DIAGNOSE
    }
}
