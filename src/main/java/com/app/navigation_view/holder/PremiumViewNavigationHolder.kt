/*
 * Adds to a standard row a ValueAnimator, built lazily, that pulses the title's text color;
 * PremiumItemAnimator starts it, ends it and checks whether it is running.
 */
package com.app.navigation_view.holder

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.p74.player.R
import menu.MenuModels

class PremiumViewNavigationHolder(
        itemView: View,
        onMenuItemCLick: MenuModels.ItemClickListener
) : BaseNavigationViewHolder(itemView, onMenuItemCLick) {

    val animator: ValueAnimator by lazy {
        itemView.let { iv ->
            val context = iv.context
            val textView = iv.findViewById<TextView>(R.id.menurow_title)
            val startColor = ContextCompat.getColor(context, R.color.white_100)
            val endColor = ContextCompat.getColor(context, R.color.secondary)
            // The color goes white_100 to secondary and back within 400 ms. A repeatCount of 2
            // gives three passes, about 1200 ms in all, each restarting from white_100.
            ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor, startColor).apply {
                duration = 400
                repeatMode = ValueAnimator.RESTART
                repeatCount = 2
                addUpdateListener {
                    updateTextColor(textView, this)
                }
            }
        }
    }
    
    private fun updateTextColor(textView: TextView, animator: ValueAnimator) {
        textView.setTextColor(animator.animatedValue as Int)
    }
}
