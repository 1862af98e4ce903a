// Stand-in for the QN scale SDK, which is not served: the hook that hands SDK log lines to the app.
package com.qingniu.qnble.utils;

public class QNExternalLogManager {
    private static final QNExternalLogManager INSTANCE = new QNExternalLogManager();
    private Listener listener;

    public interface Listener {
        void onLog(String message);
    }

    public static QNExternalLogManager getInstance() {
        return INSTANCE;
    }

    public void setQnExternalLogListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
