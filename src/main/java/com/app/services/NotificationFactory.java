/*
 * Builds a minimal ongoing notification on the given channel, with an empty title, the launcher
 * icon, public visibility and minimum priority.
 */
package com.app.services;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.app.R;

public class NotificationFactory {
    public static Notification createDummyNotification(Context ctx, String channelId) {
        return new NotificationCompat.Builder(ctx, channelId)
                .setContentTitle("")
                .setSmallIcon(R.drawable.ic_launcher)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setChannelId(channelId)
                .setPriority(Notification.PRIORITY_MIN)
                .setWhen(System.currentTimeMillis() + 500)
                .setOngoing(true)
                .build();
    }
}
