package com.eltetra.archerfish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.manager.GVNotificationManager;
import com.eltetra.archerfish.ui.ChronicApplication;

/**
 * Target of XmppService's "new message" broadcast (com.eltetra.getmessage.action, optional extra
 * loc-key): pulls the new messages from the server, as a push does in MyFirebaseMessagingService.
 */
public class MessageReceiver extends BroadcastReceiver {

    private static final Logger logger = new Logger("MessageReceiver", false);

    @Override
    public void onReceive(Context context, Intent intent) {
        String locKey = intent.getStringExtra("loc-key");
        logger.d("locKey=" + locKey);
        if (TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())) {
            logger.e("Received message while not logged in");
            return;
        }
        ChronicApplication.getInstance().getMessageNow();
        if ("VISIT_NEW_MSG".equals(locKey) || "VISIT_STATUS_CHANGED".equals(locKey)) {
            GVNotificationManager.getInstance().sendMessageNotification(context, locKey);
        }
    }
}
