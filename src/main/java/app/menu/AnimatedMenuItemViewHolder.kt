/*
 * Adds a title color flash to a standard menu row. The ValueAnimator is built lazily on the first
 * getAnimator call and then reused. The holder never starts it, so the caller must start it; every
 * animation frame writes the current color to the row title.
 */
package app.menu

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.p74.player.R
import menu.MenuModels.ItemClickListener

class AnimatedMenuItemViewHolder(itemView: View, onMenuItemCLick: ItemClickListener)
        : MenuItemViewHolder(itemView, onMenuItemCLick) {
    private val animator: Lazy<ValueAnimator> = lazy {
        createColorAnimator(itemView)
    }

    fun getAnimator() : ValueAnimator {
        return animator.value
    }

    @SuppressLint("Recycle")
    private fun createColorAnimator(itemView: View): ValueAnimator {
        val context = itemView.context
        val title = itemView.findViewById<TextView>(R.id.menurow_title)
        val defaultTitleColor = ContextCompat.getColor(context, R.color.white_color_100)
        val tabActiveTitleColor = ContextCompat.getColor(context, R.color.secondary)
        val startValue = defaultTitleColor
        // The color runs from white to the secondary color and back to white, so each pass ends on
        // the default color.
        val centerValue = tabActiveTitleColor
        val endValue = defaultTitleColor
        val animator =
            ValueAnimator.ofObject(ArgbEvaluator(), startValue, centerValue, endValue)
        animator.duration = 400
        animator.repeatMode = ValueAnimator.RESTART
        // Two repeats after the first pass give three passes of 400 ms each, about 1200 ms in
        // total.
        animator.repeatCount = 2
        animator.addUpdateListener { updateTextColor(title, it) }
        return animator
    }

    private fun updateTextColor(textView: TextView, animator: ValueAnimator) {
        textView.setTextColor(animator.animatedValue as Int)
    }

}
