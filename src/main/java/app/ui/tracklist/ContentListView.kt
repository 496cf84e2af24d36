package app.ui.tracklist

import androidx.lifecycle.LifecycleOwner
import net.solnoto.core.model.Track

/**
 * Base interface for view which can displays tracklists pages
 */
interface ContentListView :
    MvpView,
    LifecycleOwner {

    /**
     * Called before the page will be loaded
     *
     * @param startedPage actual page that was started loading
     */
    fun showPageLoading(startedPage: Int)

    /**
     * Accepts a list of tracks for displays inside ContentListView.
     *
     * @param tracks the list of tracks to present
     */
    fun showTracks(tracks: List<Track>)

    /**
     * Sets the if the given [ContentListView] has some more items to load.
     *
     * @param hasMoreItems whether the view has more items to load or not
     */
    fun setHasMoreItems(hasMoreItems: Boolean)
}
