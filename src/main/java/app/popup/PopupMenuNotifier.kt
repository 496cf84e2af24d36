package app.popup

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the one presenter that owns the open popup menu when the screen dismisses all popups
 * (a configuration change) or stops. One instance is shared by the screens and the presenters.
 */
@Singleton
class PopupMenuNotifier @Inject constructor() {

    interface Listener {
        fun onDismissed()
        fun onStopped()
    }

    private var listener: Listener? = null

    /**
     * Replaces the listener set before; null removes it.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun dismissAll() {
        listener?.onDismissed()
    }

    fun onStopped() {
        listener?.onStopped()
    }
}
