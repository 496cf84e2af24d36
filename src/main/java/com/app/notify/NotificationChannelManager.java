/*
 * Base class for one notification channel. Subclasses supply the name, description, importance and
 * extra settings. getChannelId builds the id lazily as the package name, a dot and the channel
 * name, creates the channel on first use and returns the cached id after that.
 */
package com.app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public abstract class NotificationChannelManager {
    private String channelId = null;
    private final Context context;
    private NotificationManager notificationManager;
    protected final Resources resources;

    protected abstract void configureChannel(NotificationChannel notificationChannel);

    protected abstract String getChannelDescription();

    protected abstract String getChannelName();

    protected abstract int getImportance();

    public NotificationChannelManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.resources = context.getResources();
    }

    /**
     * For package "com.example.app" and channel name "player", the id is "com.example.app.player";
     * the id is cached even when no channel could be created, for example below Android O.
     */
    public String getChannelId() {
        if (this.channelId == null) {
            this.channelId = String.format(Locale.getDefault(), "%s.%s", this.context.getPackageName(), getChannelName());
            createChannel(this.channelId);
        }
        return this.channelId;
    }

    private void createChannel(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || this.notificationManager == null) {
            return;
        }
        // A channel that already exists under this id is left unchanged, so later edits in
        // configureChannel do not apply to it.
        if (this.notificationManager.getNotificationChannel(str) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(str, getChannelDescription(), getImportance());
            configureChannel(notificationChannel);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
