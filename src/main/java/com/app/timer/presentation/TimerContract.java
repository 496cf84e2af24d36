/*
 * Declares the timer screen's two sides: a view that shows hour circles and seek progress, and a
 * presenter that is attached to a view, fed time changes and converts progress back to seconds.
 */
package com.app.timer.presentation;

public interface TimerContract {

    interface View2 {

        void animateIncrement();

        void setSeekProgress(final int value);

        void animateDecrement();

        void setCircleCount(int count);

        boolean isCirclesBusy();

    }

    interface Presenter {

        void detach();

        void attach(TimerContract.View2 view, int duration);

        boolean stepBy(boolean forward);

        void onTimeChanged(int value);

        void suspendUpdates();

        void resumeUpdates();

        int toSeconds(final int value);

        int getMaxSeconds();
    }

}
