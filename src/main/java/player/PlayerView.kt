package player

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import repeat.RepeatMode

/**
 * A player view driven by [BasePresenter]. The view follows the presenter's streams only between
 * bindLifecycle and unbindLifecycle.
 */
interface PlayerView {

    fun showToast(@StringRes message: Int)

    fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun unbindLifecycle(lifecycleOwner: LifecycleOwner)

    /**
     * A short message, by default shown the way [showToast] shows it.
     */
    fun showMessage(@StringRes message: Int) = showToast(message)

    /**
     * Shows the repeat mode. A view without a repeat button (the mini player) shows nothing.
     */
    fun setRepeatMode(repeatMode: RepeatMode) {}

    /**
     * Shows whether shuffle is on. A view without a shuffle button (the mini player) shows nothing.
     */
    fun setShuffleMode(isShuffleOn: Boolean) {}
}
