package com.app.ui.custom

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Turns the touches on a view into single taps, double taps, long presses and the start of a
 * scroll, and reports them to [GestureCallbacks].
 */
@SuppressLint("ClickableViewAccessibility")
class TouchGestureListener(private val callbacks: GestureCallbacks) : View.OnTouchListener {

    private var detector: GestureDetector? = null

    /**
     * True once a scroll has been reported for the current gesture, so that a scroll is reported
     * only at its start.
     */
    private var scrolling = false

    /** The view of the current gesture. */
    private var touchedView: View? = null

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            scrolling = false
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A single tap is also the view's own click (the layout's onClick), which comes first,
            // as on the finger's lift.
            val clicked = touchedView?.performClick() ?: false
            return callbacks.onSingleTap() || clicked
        }

        override fun onDoubleTap(e: MotionEvent): Boolean = callbacks.onDoubleTap()

        override fun onLongPress(e: MotionEvent) {
            callbacks.onLongPress()
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scrolling) {
                return false
            }
            scrolling = true
            return callbacks.onScrollStart()
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        touchedView = view
        // The detector needs a context, so it is made on the first touch.
        val gestureDetector = detector ?: GestureDetector(view.context, gestureListener).also { detector = it }
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Every gesture returns false (unhandled) unless overridden.
     */
    abstract class GestureCallbacks {

        open fun onSingleTap(): Boolean = false

        open fun onDoubleTap(): Boolean = false

        open fun onLongPress(): Boolean = false

        open fun onScrollStart(): Boolean = false
    }
}
