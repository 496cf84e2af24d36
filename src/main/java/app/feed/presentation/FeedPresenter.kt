package app.feed.presentation

import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track

/**
 * Loads the feed and plays its tracks for a [FeedView]; the view is attached while it is resumed.
 */
interface FeedPresenter {

    fun attach(view: FeedView)

    fun detach()

    fun onResume()

    /**
     * Loads the feed again from its newest element.
     */
    fun refresh()

    /**
     * Follows the feed's newest element while the view is attached, and tells the view when a
     * newer one arrives.
     */
    suspend fun checkNewFeedElements()

    /**
     * Called once the view shows the list handed to showFeed.
     */
    fun onFeedShown()

    /**
     * @param index the track's index among the tracks of all loaded feed elements.
     */
    fun onTrackPlayPauseClicked(track: Track, index: Int)

    fun onScrolled(rv: RecyclerView, dx: Int, dy: Int)
}
