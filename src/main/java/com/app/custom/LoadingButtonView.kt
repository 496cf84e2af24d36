/*
 * Combines a Material button with a linear progress bar, both inflated from one layout, and lets
 * callers switch the bar between determinate, indeterminate and full states. The bar's thickness
 * is taken from the view's height on each measure pass.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.p74.player.R

class LoadingButtonView : FrameLayout {

    val progress: LinearProgressIndicator
    val button: MaterialButton

    /**
     * JvmOverloads produces the one, two and three argument constructors needed for inflation from
     * XML and for Java callers.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {

        val root = LayoutInflater.from(context).inflate(R.layout.progress_button, this, true)

        progress = root.findViewById(R.id.progress_button_view_progress)
        button = root.findViewById(R.id.progress_button_view_button)
    }


    fun resetProgress() = progress.setProgressCompat(progress.max, true)

    /**
     * The max is set before the value so the value is measured against the new range:
     * setProgress(30, 60) fills half the bar.
     */
    fun setProgress(value: Int, maxValue: Int) {
        progress.max = maxValue
        progress.setProgressCompat(value, true)
    }

    fun clearProgress() = progress.setProgressCompat(0, true)

    // track thickness follows the measured height of the view
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a height spec of 48px gives a 48px thick track; it is set before super so the
        // children are measured with the new thickness.
        progress.trackThickness = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setButtonClickListener(listener: View.OnClickListener) = button.setOnClickListener(listener)

    fun setButtonText(text: Int) = button.setText(text)

    fun setButtonIcon(icon: Int) = button.setIconResource(icon)

    /**
     * A determinate bar at [value] of [maxValue].
     */
    fun showProgress(value: Int, maxValue: Int) {
        progress.isIndeterminate = false
        setProgress(value, maxValue)
    }

    /**
     * A running bar without a known end.
     */
    fun showIndeterminate() {
        // The stored value and max are left as they are.
        progress.isIndeterminate = true
    }

    /**
     * A full bar: the work is done.
     */
    fun showSucceeded() {
        progress.isIndeterminate = false
        resetProgress()
    }
}
