package contract

import com.app.my_music.playlist_page.presentation.PlaylistsSearchContract
import net.solnoto.core.model.Track

/**
 * The search of the playlist page: while the search box holds text, the page shows the playlists
 * that match it instead of all playlists.
 */
interface SearchContract {

    /**
     * Starts following the view's search text.
     */
    fun attachView(view: PlaylistsSearchContract.View)

    fun detachView()

    /**
     * True while search results are shown in place of the playlists.
     */
    fun isSearching(): Boolean

    /**
     * The playlists changed (loaded, deleted, restored); shown results are searched again.
     */
    fun onPlaylistsUpdated()

    /**
     * A tap on a found track's download button.
     */
    fun onTrackClick(track: Track, isLongClick: Boolean)

    /**
     * A tap on a found track's row, which plays it.
     */
    fun onTrackClickAtPosition(track: Track, position: Int, isLongClick: Boolean)
}
