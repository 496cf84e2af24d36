package player

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

/**
 * A player view driven by [BasePresenter]. The view follows the presenter's streams only between
 * bindLifecycle and unbindLifecycle.
 */
interface PlayerView {

    fun showToast(@StringRes message: Int)

    fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun unbindLifecycle(lifecycleOwner: LifecycleOwner)
}
