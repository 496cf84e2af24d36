package com.p74.player.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.timer.presentation.TimerActivity;
import com.app.ui.activity.SettingsActivity;
import com.p74.player.R;
import com.solnoto.timer.service.TimerService;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The sleep timer, as the settings open it: a time set on the arc starts it with its notification,
 * and when its alarm goes off the timer ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Test
    public void theTimerRunsWithItsNotificationAndEndsOnItsAlarm() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsTest.clickPreference(settings, "preference_timer");
        Intent next = shadowOf(settings).getNextStartedActivity();
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A quarter turn on the arc.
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

        NotificationManager notifications = (NotificationManager) timer.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        AlarmManager alarms = (AlarmManager) timer.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);

        // The alarm goes off: the timer service ends the timer.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(TimerService.class, fired).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
