package app.feed.presentation

import androidx.recyclerview.widget.RecyclerView
import net.solnoto.core.model.Track

/**
 * Loads the feed and plays its tracks for a [FeedView]; the view is attached while it is resumed.
 */
interface FeedPresenter {

    fun attachView(view: FeedView)

    fun detachView()

    /**
     * Follows the feed while the caller's scope is active: new elements, load errors.
     */
    suspend fun observeFeed()

    /**
     * Loads the feed again from its newest element.
     */
    fun refresh()

    /**
     * Called once the view shows the list handed to showFeed.
     */
    fun onFeedShown()

    /**
     * @param realTrackPosition the track's index among the tracks of all loaded feed elements.
     */
    fun onTrackClick(track: Track, realTrackPosition: Int)

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
