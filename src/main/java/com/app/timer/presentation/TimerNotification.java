/*
 * Builds and posts the timer's ongoing notification with custom compact and expanded layouts that
 * show the formatted remaining time and three buttons. Each button fires a service PendingIntent
 * whose action is pause, resume, add-time or stop, aimed at the package given through
 * setPackageName. On Android O and newer the constructor first registers a low-importance channel,
 * whose id the builder then uses. showNotification rebuilds the whole notification from the
 * TimerState on every call and posts it under one fixed id, so repeated calls update a single
 * entry.
 */
package com.app.timer.presentation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import app.common.NetworkUtils;
import com.app.R;
import com.solnoto.timer.model.TimerState;
import com.solnoto.timer.presentation.format.TimeFormatter;
import com.solnoto.timer.service.notification.NotificationSink;

public class TimerNotification implements NotificationSink {

    private final NotificationManagerCompat notificationManager;
    private final PendingIntent contentIntent;
    private final TimeFormatter timeFormatter;
    private final Resources resources;
    private final int updateInterval;
    /**
     * Assigned only when a channel is created; on older platforms and when no NotificationManager
     * is found it stays null.
     */
    private String channelId;
    /**
     * Appended to the package name to form the channel id.
     */
    private String channelSuffix = "timer";
    /**
     * Target package for the button intents; it should be set before the first build, since each
     * build reads it.
     */
    private String packageName;

    public TimerNotification(final Context context, final PendingIntent contentIntent, final int updateIntervalSeconds) {
        this.notificationManager = NotificationManagerCompat.from(context);
        this.contentIntent = contentIntent;
        this.timeFormatter = new TimeFormatter();
        this.resources = context.getResources();
        this.updateInterval = updateIntervalSeconds;
        // Notification channels exist only from API 26, so older versions skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
    }

    private void createChannel(final Context context) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The id is the package name followed directly by the suffix, with no separator, so
            // "a.b" becomes "a.btimer".
            channelId = context.getPackageName() + channelSuffix;
            final String channelName = resources.getString(R.string.notification_channel_timer);
            final String channelDescription = resources.getString(R.string.notification_channel_timer_desc);
            // IMPORTANCE_LOW keeps the ongoing timer from making a sound on every update.
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(channelDescription);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public Notification buildNotification(final TimerState timerState, final Context context) {
        // Both layouts are filled from the same state, each through its own RemoteViews instance.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.timer)
                .setCustomContentView(buildRemoteViews(timerState, context, R.layout.timer_notification))
                .setCustomBigContentView(buildRemoteViews(timerState, context, R.layout.timer_notification_big))
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return builder.build();
    }

    private RemoteViews buildRemoteViews(final TimerState timerState, final Context context, final int layoutId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        remoteViews.setTextViewText(R.id.timer_title, resources.getString(R.string.notification_title));
        // getSeconds is rendered through TimeFormatter, so the displayed text follows that
        // formatter.
        remoteViews.setTextViewText(R.id.timer_time, timeFormatter.format(timerState.getSeconds()));
        // The state button's click action and its icon (set below) both depend on isRunning, so
        // they always agree.
        remoteViews.setOnClickPendingIntent(R.id.timer_button_state, playPauseIntent(timerState, context));
        remoteViews.setOnClickPendingIntent(R.id.timer_button_stop, stopIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.timer_button_add, addTimeIntent(context));
        remoteViews.setImageViewResource(R.id.timer_button_state, playPauseIcon(timerState));
        return remoteViews;
    }

    @Override
    public void showNotification(final TimerState timerState, final Context context) {
        // Reusing one id replaces the previous notification instead of stacking new ones.
        notificationManager.notify(getNotificationId(), buildNotification(timerState, context));
    }

    @Override
    public int getNotificationId() {
        // The same number also serves as the request code for all the button PendingIntents.
        return 105105;
    }

    @Override
    public int getUpdateInterval() {
        // Returned exactly as passed to the constructor, in seconds.
        return updateInterval;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private int playPauseIcon(final TimerState timerState) {
        return timerState.isRunning() ?
                R.drawable.ic_player_notification_pause :
                R.drawable.ic_player_notification_play;
    }

    private PendingIntent playPauseIntent(final TimerState timerState, final Context context) {
        // A running timer offers pause; a stopped or paused one offers resume.
        final String intentAction = timerState.isRunning() ? "com.solnoto.timer.PAUSE" : "com.solnoto.timer.RESUME";
        // The three PendingIntents share request code 105105 but carry different actions, so the
        // system treats them as distinct and none overwrites another.
        return PendingIntent.getService(context,
                105105,
                new Intent(intentAction).setPackage(packageName),
                NetworkUtils.getPendingIntentFlags());
    }

    private PendingIntent addTimeIntent(final Context context) {
        return PendingIntent.getService(context,
                105105,
                new Intent("com.solnoto.timer.ADD_TIME").setPackage(packageName),
                NetworkUtils.getPendingIntentFlags());
    }

    private PendingIntent stopIntent(final Context context) {
        return PendingIntent.getService(context,
                105105,
                new Intent("com.solnoto.timer.STOP").setPackage(packageName),
                NetworkUtils.getPendingIntentFlags());
    }

}
