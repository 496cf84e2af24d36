package dj;

import kw.TimerView;

/**
 * What the timer screen's arc and circles stand for: the arc is one hour, each circle one more
 * whole hour.
 */
public interface TimerModel {

    /**
     * @param max the arc's maximum progress, one hour
     */
    void initialize(TimerView view, int max);

    /**
     * Arc progress plus the hours of the circles, in seconds, rounded to whole minutes.
     */
    int toSeconds(int progress);

    /**
     * While the user drags the arc, shown times do not move it.
     */
    void onSeekStarted();

    void onSeekStopped();

    /**
     * The arc is carried across its top, forward or back: whether a circle can be added or taken
     * away for it.
     */
    boolean isSeekAllowed(boolean forward);

    /**
     * Shows the time on the circles and the arc.
     */
    void setSeconds(int seconds);

    /**
     * The time last shown, in seconds.
     */
    int getInitialValue();

    void release();
}
