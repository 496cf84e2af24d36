package com.solnoto.timer.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnoto.timer.model.TimerState;
import com.solnoto.timer.service.notification.NotificationSink;

/**
 * The app's sleep timer. While it runs, an alarm is set for the moment it runs out and its
 * notification shows the time left, refreshed at the notification's interval; paused, it keeps the
 * time left. When it runs out it sends the local broadcast {@link #ACTION_FINISHED}, on which
 * playback stops.
 */
public class SleepTimer {

    /**
     * Local broadcast: the timer ran out.
     */
    public static final String ACTION_FINISHED = "com.solnoto.timer.FINISHED";

    // What the notification's buttons and the alarm ask of the timer service.
    static final String ACTION_PAUSE = "com.solnoto.timer.PAUSE";
    static final String ACTION_RESUME = "com.solnoto.timer.RESUME";
    static final String ACTION_ADD_TIME = "com.solnoto.timer.ADD_TIME";
    static final String ACTION_STOP = "com.solnoto.timer.STOP";
    static final String ACTION_ALARM = "com.solnoto.timer.ALARM";

    /**
     * What the notification's add button adds.
     */
    private static final int ADD_TIME_SECONDS = 5 * 60;

    /**
     * Five hours: as much as the timer screen's circles and arc can show.
     */
    private static final int MAX_SECONDS = 5 * 3600;

    private static SleepTimer instance;

    /**
     * Told each time the timer starts, pauses, resumes, changes its time or stops.
     */
    public interface Listener {
        void onTimerChanged(TimerState state);
    }

    private final Context context;
    private final AlarmManager alarmManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NotificationSink notificationSink;
    private Listener listener;

    private boolean running;
    /**
     * When it runs out, on the elapsed-realtime clock; set while running.
     */
    private long endsAt;
    /**
     * Time left while paused; 0 when stopped.
     */
    private int pausedSeconds;

    private final Runnable refreshNotification = new Runnable() {
        @Override
        public void run() {
            showNotification();
            handler.postDelayed(this, notificationSink.getUpdateInterval() * 1000L);
        }
    };

    public static synchronized SleepTimer get(Context context) {
        if (instance == null) {
            instance = new SleepTimer(context.getApplicationContext());
        }
        return instance;
    }

    private SleepTimer(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The notification to show while the timer runs or is paused; its buttons are sent to this
     * app.
     */
    public void setNotificationSink(NotificationSink notificationSink) {
        this.notificationSink = notificationSink;
        notificationSink.setPackageName(context.getPackageName());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Seconds left and whether it runs; a stopped timer has none left.
     */
    public TimerState getState() {
        if (running) {
            return new TimerState(secondsLeft(), true);
        }
        return new TimerState(pausedSeconds, false);
    }

    public void start(int seconds) {
        runFor(seconds);
    }

    public void pause() {
        if (!running) {
            return;
        }
        pausedSeconds = secondsLeft();
        running = false;
        alarmManager.cancel(alarmIntent());
        handler.removeCallbacks(refreshNotification);
        showNotification();
        notifyChanged();
    }

    public void resume() {
        if (running || pausedSeconds == 0) {
            return;
        }
        runFor(pausedSeconds);
    }

    /**
     * Adds five minutes, up to five hours in all.
     */
    public void addTime() {
        if (running) {
            runFor(Math.min(secondsLeft() + ADD_TIME_SECONDS, MAX_SECONDS));
        } else if (pausedSeconds > 0) {
            pausedSeconds = Math.min(pausedSeconds + ADD_TIME_SECONDS, MAX_SECONDS);
            showNotification();
            notifyChanged();
        }
    }

    public void cancel() {
        stop();
        notifyChanged();
    }

    /**
     * The alarm went off: playback is told to stop.
     */
    void finish() {
        stop();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FINISHED));
        notifyChanged();
    }

    private void runFor(int seconds) {
        running = true;
        pausedSeconds = 0;
        endsAt = SystemClock.elapsedRealtime() + seconds * 1000L;
        setAlarm(endsAt);
        handler.removeCallbacks(refreshNotification);
        refreshNotification.run();
        notifyChanged();
    }

    private void stop() {
        running = false;
        pausedSeconds = 0;
        alarmManager.cancel(alarmIntent());
        handler.removeCallbacks(refreshNotification);
        // No notification is known when the alarm went off in a process that no timer screen has
        // opened since; none was shown from it.
        if (notificationSink != null) {
            NotificationManagerCompat.from(context).cancel(notificationSink.getNotificationId());
        }
    }

    private void setAlarm(long at) {
        PendingIntent operation = alarmIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Without the exact-alarm grant the system may run it a little late.
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, operation);
        }
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(context, TimerService.class).setAction(ACTION_ALARM);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, 0, intent, flags);
    }

    /**
     * Whole seconds left, a started second counting as one.
     */
    private int secondsLeft() {
        long left = endsAt - SystemClock.elapsedRealtime();
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    private void showNotification() {
        notificationSink.showNotification(getState(), context);
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimerChanged(getState());
        }
    }
}
