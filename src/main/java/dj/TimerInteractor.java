package dj;

import com.app.timer.presentation.TimerContract;
import com.app.timer.presentation.TimerPresenter;

import kw.TimerView;

/**
 * The timer model over the circles presenter: it turns times into circles and arc progress and
 * shows them on the timer view.
 */
public class TimerInteractor implements TimerModel, TimerContract.View2 {

    private final TimerContract.Presenter circles = new TimerPresenter();

    private TimerView view;

    private int seconds;

    @Override
    public void initialize(TimerView view, int max) {
        this.view = view;
        circles.attach(this, max);
    }

    @Override
    public int toSeconds(int progress) {
        return circles.toSeconds(progress);
    }

    @Override
    public void onSeekStarted() {
        circles.suspendUpdates();
    }

    @Override
    public void onSeekStopped() {
        circles.resumeUpdates();
    }

    @Override
    public boolean isSeekAllowed(boolean forward) {
        return circles.stepBy(forward);
    }

    @Override
    public void setSeconds(int seconds) {
        this.seconds = seconds;
        circles.onTimeChanged(seconds);
    }

    @Override
    public int getInitialValue() {
        return seconds;
    }

    @Override
    public void release() {
        circles.detach();
        view = null;
    }

    @Override
    public void animateIncrement() {
        view.startCircleAnimation();
    }

    @Override
    public void setSeekProgress(int value) {
        view.showProgress(value);
    }

    @Override
    public void animateDecrement() {
        view.stopCircleAnimation();
    }

    @Override
    public void setCircleCount(int count) {
        view.setCircleProgress(count);
    }

    @Override
    public boolean isCirclesBusy() {
        return view.isCircleAnimating();
    }
}
