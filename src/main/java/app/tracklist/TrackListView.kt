/*
 * Calls a presenter makes to update a track list screen: swapping, removing or searching tracks,
 * and switching between loading, content, empty and error states.
 */
package app.tracklist

import androidx.lifecycle.LifecycleOwner
import app.playback.PlayerState
import net.solnoto.core.model.Track

interface TrackListView : LifecycleOwner {

    fun showEmptyView()

    fun showServiceUnavailable()

    fun showSearchResults(tracks: List<Track>)

    fun showLoading()

    fun replaceTracks(tracks: List<Track>)

    fun showErrorState()

    fun showContent()

    fun hideContent()

    fun showSavedTracksNotFound()

    fun removeTrack(track: Track)

    fun getPlaylistSection(): PlayerState
}
