package com.eltetra.archerfish.manager;

import android.content.Context;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.core.notification.NotificationUtil;
import com.eltetra.archerfish.data.source.MessageSource;
import com.eltetra.archerfish.ui.ChronicApplication;

/**
 * Shows a push message as a notification, if the user has notifications switched on. The text
 * is the string resource named by the push's loc-key.
 */
public class GVNotificationManager {

    private static GVNotificationManager instance;

    public static synchronized GVNotificationManager getInstance() {
        if (instance == null) {
            instance = new GVNotificationManager();
        }
        return instance;
    }

    public void sendMessageNotification(Context context, String locKey) {
        if (!ChronicApplication.getInstance().getApplicationContainer().getCoreContainer()
                .getNotificationRepository().areNotificationsEnabled()) {
            return;
        }
        int resId = context.getResources().getIdentifier(locKey, "string", context.getPackageName());
        String message = context.getString(resId != 0 ? resId : R.string.message);
        int count = (int) MessageSource.getInstance().getUnreadMessageCount();
        NotificationUtil.Companion.sendNotification(context, message, count, null, locKey.hashCode());
    }
}
