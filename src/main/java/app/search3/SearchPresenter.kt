package app.search3

import net.solnoto.core.model.Track

/**
 * Runs the searches of the search screen; the view is attached while it exists.
 */
interface SearchPresenter {

    fun attach(view: SearchView)

    fun detach()

    fun onResume()

    fun search(query: String)

    /**
     * The found tracks were scrolled to their end: the next page is wanted.
     */
    fun onScrolledToEnd()

    fun clearHistory()

    fun onTrackClick(track: Track, withCounter: Boolean)

    fun onTrackPositionClick(track: Track, position: Int)
}
