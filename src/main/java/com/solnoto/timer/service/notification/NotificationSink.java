package com.solnoto.timer.service.notification;

import android.app.Notification;
import android.content.Context;

import com.solnoto.timer.model.TimerState;

/**
 * The notification the timer service keeps up to date while the timer runs.
 */
public interface NotificationSink {

    Notification buildNotification(TimerState timerState, Context context);

    void showNotification(TimerState timerState, Context context);

    int getNotificationId();

    /**
     * How often, in seconds, the service refreshes the notification.
     */
    int getUpdateInterval();

    /**
     * The package the notification's button intents are sent to.
     */
    void setPackageName(String packageName);
}
