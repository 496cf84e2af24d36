package gesture

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Reports the taps on a view to [Callback]. A touch that moves (a swipe) is not a tap and is left
 * unhandled.
 */
@SuppressLint("ClickableViewAccessibility")
class SwipeTouchListener(private val callback: Callback) : View.OnTouchListener {

    private var detector: GestureDetector? = null

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean = callback.onTap()
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The detector needs a context, so it is made on the first touch.
        val gestureDetector = detector ?: GestureDetector(view.context, gestureListener).also { detector = it }
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * A tap returns false (unhandled) unless overridden.
     */
    abstract class Callback {
        open fun onTap(): Boolean = false
    }
}
