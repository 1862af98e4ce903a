package com.eltetra.archerfish.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.manager.GVNotificationManager;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final Logger logger = new Logger("MyFirebaseMessagingService", false);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logger.d("remoteMessage=" + remoteMessage);
        // The login check comes first, so messages are dropped before anything else is read while
        // no app token is set.
        if (TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())) {
            //if not logged in, do nothing
            logger.e("Received message while not logged in");
            return;
        }

        if (remoteMessage == null) {
            logger.w("remoteMessage is null");
            return;
        }

        String locKey = null;
        if (!remoteMessage.getData().isEmpty()) {
            Map<String, String> data = remoteMessage.getData();
            logger.d("data=" + data);
            // "loc-key" wins over "body_loc_key". The notification body key is used only when
            // neither is present.
            locKey = data.get("loc-key");
            if (locKey == null) {
                locKey = data.get("body_loc_key");
            }
            logger.d("locKey from data=" + locKey);
            // Runs for every non-empty data payload, whatever its key.
            ChronicApplication.getInstance().getMessageNow();
        }
        if (locKey == null && remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            locKey = notification.getBodyLocalizationKey();
            logger.d("locKey from notification=" + locKey);
        }
        // Only these two keys raise a local notification. Any other key is ignored.
        if ("VISIT_NEW_MSG".equals(locKey) || "VISIT_STATUS_CHANGED".equals(locKey)) {
            GVNotificationManager.getInstance().sendMessageNotification(this, locKey);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        logger.i("Refreshed token: " + token);
        // Kept where ChronicApplication reads it; HomeActivity uploads it on its next start.
        ChronicApplication.getInstance().fcm_token = token;
        ChronicApplication.getInstance().getApplicationContainer().getCoreContainer().getTokenLocalDataSource().setNotificationToken(token);
    }
}
