/*
 * Defines the contract the playlist detail presenter talks to. The view exposes its current
 * tracks, search input and user info, and receives commands for edit and idle states, search
 * results, loading, alerts and closing with a result.
 */
package com.app.playlist_detail.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.app.Track
import com.app.data.source.PlaylistUserInfo
import io.reactivex.Observable

interface PlaylistDetailContract {

    interface View : LifecycleOwner {

        val visiblePlaylistTracks: List<Track>

        val state: Int

        /**
         * An RxJava stream of the search text typed by the user.
         */
        val searchObservable: Observable<String>

        val playlistUserInfo: PlaylistUserInfo?

        val isWasChangedPlaylist: Boolean

        fun refreshMenuItems()

        fun showEditState()

        fun showIdleState()

        fun setCancelResult()

        /**
         * Reports success, carrying the id of the playlist.
         */
        fun setSuccessResult(playlistId: Long)

        fun showPlaylist(tracks: List<Track>)

        fun showPlaylistUserInfo(playlistUserInfo: PlaylistUserInfo?)

        fun showLoadingIndicator()

        fun hideLoadingIndicator()

        fun hideSearchBar()

        fun showSearchBar()

        fun hideSearchedList()

        fun showSearchedList(searchedItemsList: ArrayList<Track>)

        fun addSection(name: String)

        fun showAlert()

        fun showDeleteAlert()

        fun close()

        fun cleanTitle()

        fun changeState()

        fun showMessage(@StringRes messageId: Int)

        fun viewOnBackPressed(): Boolean

        fun showEmptyPlaylistMessage()
    }
}
