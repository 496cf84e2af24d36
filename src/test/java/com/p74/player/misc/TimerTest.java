package com.p74.player.misc;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.App;
import com.app.timer.presentation.TimerActivity;
import com.app.ui.activity.SettingsActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;
import com.solnoto.timer.service.SleepTimer;
import com.solnoto.timer.service.TimerService;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep timer, as the settings open it: a time set on the arc starts it with its notification;
 * the screen pauses, resumes and cancels it, so do the notification's buttons; and when its alarm
 * goes off, playback stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class TimerTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Each test is a new process: the app's one sleep timer is made anew with its application. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(SleepTimer.class, "instance", null);
    }

    /** Opens the timer from the settings and starts it with a quarter turn of the arc. */
    private static TimerActivity startTimer() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsTest.clickPreference(settings, "preference_timer");
        Intent next = shadowOf(settings).getNextStartedActivity();
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SeekArc arc = timer.findViewById(R.id.seekArc);
        arc.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 399, 200, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 399, 200, 0));
        assertTrue(timer.findViewById(R.id.startTimerBtn).isEnabled());
        timer.findViewById(R.id.startTimerBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return timer;
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The device runs the timer service with the intent a notification button or the alarm sent. */
    private static void deliver(Intent intent) {
        Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The timer's notifications (the player shows its own beside them). */
    private static List<Notification> timerNotifications(Context context) {
        List<Notification> shown = new ArrayList<>();
        for (Notification notification : shadowOf(notifications(context)).getAllNotifications()) {
            if (notification.getChannelId().equals(context.getPackageName() + "timer")) shown.add(notification);
        }
        return shown;
    }

    /**
     * Taps a button of the timer's notification as the system shows it (in its own context), and
     * returns the intent it sent.
     */
    private static Intent tapNotification(int button) {
        Context system = App.getInstance();
        View view = timerNotifications(system).get(0).contentView.apply(system, new FrameLayout(system));
        view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(App.getInstance()).getNextStartedService();
    }

    private static String label(TimerActivity timer) {
        return ((TextView) timer.findViewById(R.id.seekProgressLabel)).getText().toString();
    }

    @Test
    public void whenTheTimerRunsOutPlaybackStops() throws Exception {
        EqualizerTest.playFromTheMainScreen();

        TimerActivity timer = startTimer();
        assertEquals(1, timerNotifications(timer).size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms(timer)).peekNextScheduledAlarm();
        assertNotNull(alarm);

        // The alarm goes off.
        deliver(shadowOf(alarm.operation).getSavedIntent());
        idleUntil(() -> EqualizerTest.state() != PlaybackStateCompat.STATE_PLAYING);

        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, EqualizerTest.state());
        assertEquals(0, timerNotifications(timer).size());
        assertNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());
    }

    @Test
    public void theScreenPausesResumesAndCancelsTheTimer() {
        TimerActivity timer = startTimer();
        Button start = timer.findViewById(R.id.startTimerBtn);
        assertEquals(timer.getString(R.string.timer_pause_button), start.getText().toString());
        assertNotNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(timer.getString(R.string.timer_resume_button), start.getText().toString());
        assertNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());
        assertEquals(1, timerNotifications(timer).size());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(timer.getString(R.string.timer_pause_button), start.getText().toString());
        assertNotNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());

        timer.findViewById(R.id.cancelTimerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(timer.getString(R.string.timer_start_button), start.getText().toString());
        assertNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());
        assertEquals(0, timerNotifications(timer).size());
    }

    @Test
    public void theNotificationsButtonsPauseAddTimeAndStop() {
        TimerActivity timer = startTimer();
        Button start = timer.findViewById(R.id.startTimerBtn);

        deliver(tapNotification(R.id.timer_button_state));
        assertEquals(timer.getString(R.string.timer_resume_button), start.getText().toString());
        assertNull(shadowOf(alarms(timer)).peekNextScheduledAlarm());
        String paused = label(timer);

        deliver(tapNotification(R.id.timer_button_add));
        assertNotEquals(paused, label(timer));

        deliver(tapNotification(R.id.timer_button_stop));
        assertEquals(timer.getString(R.string.timer_start_button), start.getText().toString());
        assertEquals(0, timerNotifications(timer).size());
    }
}
