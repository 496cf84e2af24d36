/*
 * Receives the track list's user actions and load requests, and is attached to and detached from a
 * TrackListView.
 */
package app.tracklist

import net.solnoto.core.model.Track

interface TrackListPresenter {

    fun onTrackClick(track: Track, withCounter: Boolean)

    fun onRetry()

    fun onTrackMenuClick(track: Track, position: Int)

    fun detachView()

    fun loadTracks(pageLocalSections: Int, query: String?)

    fun attachView(view: TrackListView)
}
