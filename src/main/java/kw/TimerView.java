package kw;

/**
 * The timer screen: the arc, the hour circles, the time label and the start/pause button.
 */
public interface TimerView {

    void showProgress(int progress);

    /**
     * Shows the count of hour circles without animation.
     */
    void setCircleProgress(int current);

    /**
     * Adds one hour circle, animated.
     */
    void startCircleAnimation();

    /**
     * Takes one hour circle away, animated.
     */
    void stopCircleAnimation();

    boolean isCircleAnimating();

    /**
     * @param state {@link TimerPresenter#STATE_STOPPED}, {@link TimerPresenter#STATE_PAUSED} or
     *              {@link TimerPresenter#STATE_RUNNING}
     */
    void updateTimeDisplay(int seconds, int state);

    void showStoppedState();

    void showPausedState();

    void showRunningState();
}
