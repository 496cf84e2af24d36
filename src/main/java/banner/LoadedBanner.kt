package banner

import android.view.View

/**
 * A loaded banner: the view that shows it.
 */
class LoadedBanner(private val view: View) {
    fun getView(): View = view
}
