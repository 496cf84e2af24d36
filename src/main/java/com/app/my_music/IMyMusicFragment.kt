/*
 * Declares what a MyMusicPresenter can do to the fragment it is attached to: progress, error and
 * filter states, filling or trimming the track list, online search results and the track place.
 */
package com.app.my_music

import app.playback.PlayerState
import androidx.lifecycle.LifecycleOwner
import net.solnoto.core.model.Track

interface IMyMusicFragment : LifecycleOwner {

    fun showUnknownError()

    fun showLoadingProgress()

    fun hideContainerWithError()

    fun hideLoadingProgress()

    fun setTracksToLocalTracksAdapter(tracks: List<Track>)

    fun showOnlineSearchSection(tracks: List<Track>)

    fun removeTrack(track: Track)

    fun showNotFoundError()

    fun stopLayoutRefresh()

    fun getTrackPlace(): PlayerState

    fun hideFilter()

    fun showFilter()
}
