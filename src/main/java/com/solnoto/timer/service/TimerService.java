package com.solnoto.timer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Carries out what the timer notification's buttons and the timer's alarm ask: pause, resume, add
 * time, stop, and run out.
 */
public class TimerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SleepTimer timer = SleepTimer.get(this);
        String action = intent != null ? intent.getAction() : null;
        if (SleepTimer.ACTION_PAUSE.equals(action)) {
            timer.pause();
        } else if (SleepTimer.ACTION_RESUME.equals(action)) {
            timer.resume();
        } else if (SleepTimer.ACTION_ADD_TIME.equals(action)) {
            timer.addTime();
        } else if (SleepTimer.ACTION_STOP.equals(action)) {
            timer.cancel();
        } else if (SleepTimer.ACTION_ALARM.equals(action)) {
            timer.finish();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
