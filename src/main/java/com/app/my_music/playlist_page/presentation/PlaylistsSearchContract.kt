/*
 * Declares the view that a playlists search presenter drives: showing and hiding the result list,
 * adding section titles and items, opening a playlist, and showing reject or explanation dialogs,
 * with search text supplied as an RxJava Observable.
 */
package com.app.my_music.playlist_page.presentation

import search.SearchItem
import androidx.lifecycle.LifecycleOwner
import com.app.Track
import io.reactivex.Observable
import w4.PlaylistDto

interface PlaylistsSearchContract {
    interface View : LifecycleOwner {
        fun showSearchList()

        fun addSearchSection(sectionTitle: String)

        fun addSearchedItems(searchList: List<SearchItem>)

        fun openPlaylist(playlistDto: PlaylistDto)

        fun hideSearchList()

        fun getSearchObservable(): Observable<String>

        fun getAllVisibleTracks(): List<Track>

        fun showDownloadRejectDialog(track: Track)

        fun showPlaybackRejectDialog(track: Track)

        fun showExplicitPlaybackReject()

        fun showExplicitDownloadReject()

        fun showForegroundStreamingExplanation()
    }
}
