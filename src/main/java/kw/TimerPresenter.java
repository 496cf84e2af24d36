package kw;

import android.os.Handler;
import android.os.Looper;

import com.solnoto.timer.model.TimerState;
import com.solnoto.timer.service.SleepTimer;
import com.solnoto.timer.service.notification.NotificationSink;

/**
 * The timer screen's presenter over the sleep timer: it starts, pauses, resumes and cancels it,
 * shows its state, and counts the time down on the screen every second while it runs. Changes
 * made from the notification reach the screen too.
 */
public class TimerPresenter implements SleepTimer.Listener {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RUNNING = 2;

    private final SleepTimer timer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            view.updateTimeDisplay(timer.getState().getSeconds(), STATE_RUNNING);
            handler.postDelayed(this, 1000);
        }
    };

    private TimerView view;

    /**
     * The time chosen on the arc, in seconds; the timer starts with it.
     */
    private int selectedSeconds;

    private int state = STATE_STOPPED;

    public TimerPresenter(SleepTimer timer) {
        this.timer = timer;
    }

    /**
     * @param notification the notification the timer shows while it runs or is paused
     * @param initialSeconds the time to show when the timer is stopped
     */
    public void attach(TimerView view, NotificationSink notification, int initialSeconds) {
        this.view = view;
        selectedSeconds = initialSeconds;
        timer.setNotificationSink(notification);
        timer.setListener(this);
        TimerState timerState = timer.getState();
        state = stateOf(timerState);
        render(timerState);
    }

    public void detach() {
        handler.removeCallbacks(tick);
        timer.setListener(null);
        view = null;
    }

    public void start() {
        timer.start(selectedSeconds);
    }

    public void pause() {
        timer.pause();
    }

    public void resume() {
        timer.resume();
    }

    /**
     * Stops the timer and clears the chosen time.
     */
    public void cancel() {
        selectedSeconds = 0;
        timer.cancel();
    }

    /**
     * The user moved the arc to this time.
     */
    public void onSeekChanged(int seconds) {
        selectedSeconds = seconds;
        view.updateTimeDisplay(seconds, state);
    }

    /**
     * The chosen time of a screen made again; a timer that runs or is paused keeps its own.
     */
    public void restore(int seconds) {
        if (state == STATE_STOPPED) {
            selectedSeconds = seconds;
            render(timer.getState());
        }
    }

    @Override
    public void onTimerChanged(TimerState timerState) {
        int newState = stateOf(timerState);
        if (newState == STATE_STOPPED && state != STATE_STOPPED) {
            // Ran out or stopped: the arc starts again from nothing.
            selectedSeconds = 0;
        }
        state = newState;
        render(timerState);
    }

    private void render(TimerState timerState) {
        handler.removeCallbacks(tick);
        switch (state) {
            case STATE_RUNNING:
                view.updateTimeDisplay(timerState.getSeconds(), state);
                view.showRunningState();
                handler.postDelayed(tick, 1000);
                break;
            case STATE_PAUSED:
                view.updateTimeDisplay(timerState.getSeconds(), state);
                view.showPausedState();
                break;
            default:
                view.updateTimeDisplay(selectedSeconds, state);
                view.showStoppedState();
                break;
        }
    }

    /**
     * A timer that does not run but has time left is paused.
     */
    private static int stateOf(TimerState timerState) {
        if (timerState.isRunning()) {
            return STATE_RUNNING;
        }
        return timerState.getSeconds() > 0 ? STATE_PAUSED : STATE_STOPPED;
    }
}
