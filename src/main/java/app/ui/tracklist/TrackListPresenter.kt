package app.ui.tracklist

import net.solnoto.core.model.Track

/**
 * The presenter responsible for the integration between [net.solnoto.core.model.Track] collection and
 * the [ContentListView]
 */
interface TrackListPresenter<B : ContentListView> : Presenter<B> {

    /**
     * Load next page of the PaginationList if possible
     */
    fun loadNextPage()

    /**
     * Perform a click to play/pause interaction on a given [Track].
     */
    fun onTrackPlayPauseClicked(track: Track, position: Int)

    /**
     * Download the given track.
     * @param track - which will be downloaded
     * @param withCounter - passed on to the download use case
     */
    fun downloadTrack(track: Track, withCounter: Boolean)

    /**
     * Reload the content starting from the first page
     */
    fun refresh()
}
