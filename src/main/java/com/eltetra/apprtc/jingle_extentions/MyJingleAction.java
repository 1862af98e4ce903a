package com.eltetra.apprtc.jingle_extentions;

import java.util.HashMap;
import java.util.Map;

/**
 * The Jingle actions, the standard ones plus those of the call, diagnose mode and file exchange.
 * The wire form uses '-' where the constant name has '_'.
 */
public enum MyJingleAction {
    content_accept,
    content_add,
    content_modify,
    content_reject,
    content_remove,
    description_info,
    security_info,
    session_accept,
    session_info,
    session_initiate,
    session_terminate,
    transport_accept,
    transport_info,
    transport_reject,
    transport_replace,
    session_start,
    call_initiator_ready,
    call_responder_ready,
    start_diagnose_mode,
    accept_diagnose_mode,
    reject_diagnose_mode,
    end_diagnose_mode,
    status_report,
    dr_control_cmd,
    file_session_initiate,
    file_session_accept,
    file_session_terminate,
    ;

    private static final Map<String, MyJingleAction> map = new HashMap<>(values().length);

    static {
        for (MyJingleAction jingleAction : values()) {
            map.put(jingleAction.toString(), jingleAction);
        }
    }

    private final String asString = name().replace('_', '-');

    @Override
    public String toString() {
        return asString;
    }

    public static MyJingleAction fromString(String string) {
        MyJingleAction jingleAction = map.get(string);
        if (jingleAction == null) {
            throw new IllegalArgumentException("Unknown jingle action: " + string);
        }
        return jingleAction;
    }

    public static MyJingleAction fromModeCommunicateType(MyJingle.ModeCommunicateType type) {
        switch (type) {
            case start:
                return start_diagnose_mode;
            case accept:
                return accept_diagnose_mode;
            case reject:
                return reject_diagnose_mode;
            default:
                return end_diagnose_mode;
        }
    }
}
