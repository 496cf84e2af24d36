/*
 * Turns a timer value in seconds into two displays: a count of whole-hour circles, capped at five,
 * and an arc progress for the remainder within the hour. onTimeChanged drives both unless updates
 * are suspended; stepBy moves the circles one step by hand, and toSeconds converts arc progress
 * plus circles back into seconds. circleCount mirrors what the view shows and is reset on detach.
 */
package com.app.timer.presentation;

public class TimerPresenter implements TimerContract.Presenter {

    private TimerContract.View2 view;
    private int circleCount = 0;
    private int maxHours;
    private boolean suspended = false;

    @Override
    public void attach(final TimerContract.View2 view, final int maxValue) {
        this.view = view;
        // Integer division, so 18000 gives 5 hours.
        this.maxHours = maxValue / 3600;
    }

    @Override
    public void detach() {
        view = null;
        circleCount = 0;
    }

    @Override
    public void onTimeChanged(final int seconds) {
        if (!suspended) {
            final int hours = seconds / 3600;
            // An exact hour such as 7200 shows one circle plus a full arc rather than two circles
            // and an empty arc.
            updateCircles(isFullHour(seconds) ? hours - 1 : hours);
            updateSeekProgress(seconds);
        }
    }

    private void updateSeekProgress(final int seconds) {
        if (view != null) {
            // For 5400 seconds with maxHours 5, the arc gets 1800 / 5 = 360.
            view.setSeekProgress(isFullHour(seconds) ? (maxHours * 3600) : seconds % 3600 / maxHours);
        }
    }

    private boolean isFullHour(final int seconds) {
        return seconds % 3600 == 0 && seconds >= 3600;
    }

    private void updateCircles(final int count) {
        if (circleCount != count) {
            applyCircles(count);
        }
    }

    private void applyCircles(final int count) {
        // Only a one-step change on an idle view is animated; larger jumps or a busy view set the
        // count directly.
        if (canAnimateCircles() && Math.abs(circleCount - count) == 1) {
            if (circleCount > count) {
                decrementCircle();
            } else {
                incrementCircle();
            }
        } else {
            setCircleCount(count);
        }
    }

    private boolean canAnimateCircles() {
        return view != null && !view.isCirclesBusy();
    }

    private void decrementCircle() {
        if (circleCount > 0) {
            circleCount--;
            if (view != null) {
                view.animateDecrement();
            }
        }
    }

    private void incrementCircle() {
        if (circleCount < 5) {
            circleCount++;
            if (view != null) {
                view.animateIncrement();
            }
        }
    }

    public void setCircleCount(final int count) {
        // Counts outside 0 to 5 are ignored.
        if (count >= 0 && count <= 5) {
            this.circleCount = count;
            if (view != null) {
                view.setCircleCount(this.circleCount);
            }
        }
    }

    @Override
    public void suspendUpdates() {
        suspended = true;
    }

    @Override
    public void resumeUpdates() {
        suspended = false;
    }

    @Override
    public boolean stepBy(final boolean forward) {
        // Stepping forward stops at four circles.
        if (forward && circleCount < 4) {
            applyCircles(circleCount + 1);
            return true;
        } else if (!forward && circleCount > 0) {
            applyCircles(circleCount - 1);
            return true;
        }
        return false;
    }

    // circles count whole hours, the arc progress adds the minutes
    @Override
    public int toSeconds(final int value) {
        // Arc value 360 with maxHours 5 rounds to 30 minutes.
        final int time = Math.round(value * maxHours / 60f);
        // With five circles and extra minutes, one circle is dropped so five full hours are not
        // exceeded: 5 circles + 30 minutes becomes 4 * 3600 + 1800 = 16200.
        if (time > 0 && circleCount == 5) {
            decrementCircle();
        }
        return circleCount * 3600 + time * 60;
    }

    @Override
    public int getMaxSeconds() {
        return 18000;
    }
}
