package com.app.receivers.fcmreceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.app.notify.NotificationChannelManager;
import com.p74.player.R;

/**
 * The channel of the app's push notifications (new music sets and releases). Pushes make sound
 * and show at default importance.
 */
public class AppNotificationChannelManager extends NotificationChannelManager {

    public AppNotificationChannelManager(Context context) {
        super(context);
    }

    @Override
    protected void configureChannel(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    @Override
    protected String getChannelDescription() {
        return resources.getString(R.string.push_notification_channel_description);
    }

    @Override
    protected String getChannelName() {
        return "push";
    }

    @Override
    protected int getImportance() {
        return NotificationManager.IMPORTANCE_DEFAULT;
    }
}
