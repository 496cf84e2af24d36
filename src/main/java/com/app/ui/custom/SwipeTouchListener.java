/*
 * Touch listener that records where a press starts. On release, it classifies the gesture as a
 * click or as a swipe in one of four directions, and passes swipes to a SwipeCallbacks subclass.
 */
package com.app.ui.custom;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class SwipeTouchListener implements View.OnTouchListener {

    private final SwipeCallbacks callbacks;

    private float downX = 0f;
    private float downY = 0f;
    /**
     * Minimum travel, in the pixel units of MotionEvent coordinates, for a release to count as a
     * swipe; 100 by default.
     */
    private int threshold;

    public SwipeTouchListener(SwipeCallbacks swipeInteractionListener, int threshold) {
        super();
        this.callbacks = swipeInteractionListener;
        this.threshold = threshold;
    }

    public SwipeTouchListener(SwipeCallbacks callbacks) {
        this(callbacks, 100);
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        // Down and every other non-up event return true, so the view's own onTouchEvent is skipped
        // for them; on release, the result comes from the click or the callback.
        boolean processed = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            processed = handleRelease(view, event);
        }
        return processed;
    }

    private boolean handleRelease(View view, MotionEvent event) {
        float dx = distance(downX, event.getX());
        float dy = distance(downY, event.getY());
        boolean processed;
        // Example: a press at (10, 10) released at (150, 40) gives dx 140 and dy 30. 140 reaches
        // the threshold of 100 and dx exceeds dy, so it is a right swipe. Equal dx and dy count as
        // vertical.
        if (Math.max(dx, dy) < threshold) {
            processed = view.performClick();
        } else {
            if (dx > dy) {
                processed = swipeHorizontal(event.getX() > downX);
            } else {
                processed = swipeVertical(event.getY() > downY);
            }
        }
        return processed;
    }

    private boolean swipeVertical(boolean down) {
        return (down) ? callbacks.onSwipeDown() : callbacks.onSwipeUp();
    }

    private boolean swipeHorizontal(boolean right) {
        return (right) ? callbacks.onSwipeRight() : callbacks.onSwipeLeft();
    }

    private float distance(float x1, float x2) {
        return Math.abs(x1 - x2);
    }

    private void recordDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
    }

    /**
     * Each direction defaults to false; override only the ones needed. The returned value becomes
     * onTouch's result for that release.
     */
    public static abstract class SwipeCallbacks {
        protected boolean onSwipeUp() {
            return false;
        }

        protected boolean onSwipeDown() {
            return false;
        }

        protected boolean onSwipeLeft() {
            return false;
        }

        protected boolean onSwipeRight() {
            return false;
        }
    }
}
