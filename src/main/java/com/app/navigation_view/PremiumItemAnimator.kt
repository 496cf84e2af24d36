/*
 * Extends DefaultItemAnimator so that a change notification carrying PREMIUM_ITEM_ANIMATION plays
 * the premium row's color animation on the same holder instead of the default change animation.
 * recordPreLayoutInformation stores in a PremiumItemHolderInfo whether that holder's animator is
 * already running. animateChange reads this to either end the running animation or start a new
 * one. completeListener holds the listener that reports the finish back to RecyclerView.
 */
package com.app.navigation_view

import android.animation.Animator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.app.navigation_view.holder.PremiumViewNavigationHolder

class PremiumItemAnimator : DefaultItemAnimator() {
    companion object {
        /**
         * Pass this as the payload of notifyItemChanged(position, PREMIUM_ITEM_ANIMATION); each
         * payload is compared to it with ==.
         */
        const val PREMIUM_ITEM_ANIMATION = 1
    }

    private var completeListener: Animator.AnimatorListener? = null

    /**
     * Always reusing the holder means oldHolder and newHolder in animateChange are the same
     * object, so the animator checked before layout is the one ended or started afterwards.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>): Boolean {
        return true
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun recordPreLayoutInformation(state: RecyclerView.State,
                                            viewHolder: RecyclerView.ViewHolder,
                                            changeFlags: Int,
                                            payloads: MutableList<Any>): RecyclerView.ItemAnimator.ItemHolderInfo {

        // Only a change with exactly FLAG_CHANGED takes the custom path. The first matching
        // payload returns at once, and a holder that is not premium records false.
        if (changeFlags == FLAG_CHANGED) {
            payloads.forEach {
                if (it == PREMIUM_ITEM_ANIMATION) {
                    val isRunning = (viewHolder as? PremiumViewNavigationHolder)?.animator?.isRunning ?: false
                    return PremiumItemHolderInfo(isRunning)
                }
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder,
                               newHolder: RecyclerView.ViewHolder,
                               preInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
                               postInfo: RecyclerView.ItemAnimator.ItemHolderInfo): Boolean {
        if (preInfo is PremiumItemHolderInfo) {
            // A holder that is not premium returns false, telling RecyclerView that no animation
            // was scheduled.
            val vh = newHolder as? PremiumViewNavigationHolder ?: return false
            // If a run is already going, end() finishes it. The earlier run's listener then
            // dispatches its finish, this change's finish is dispatched here, and no second run starts.
            if (preInfo.isNeedAnimate()) {
                vh.animator.end()
                dispatchAnimationFinished(newHolder)
            } else {
                // The listener dispatches the finish, removes itself and clears the field, so a
                // later run on the same animator does not dispatch again for this change.
                completeListener = object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        dispatchAnimationFinished(newHolder)
                        animation.removeListener(this)
                        completeListener = null
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                }
                vh.animator.let {
                    it.addListener(completeListener)
                    it.start()
                }
            }
            // Returns true because the finish is dispatched from the listener or right after the
            // ended run.
            return true
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    class PremiumItemHolderInfo(private val isNeedAnimate: Boolean) : RecyclerView.ItemAnimator.ItemHolderInfo() {
        fun isNeedAnimate() = isNeedAnimate
    }
}
