package contract

import com.app.Track
import model.PlaylistInfo
import w4.PlaylistDto

/**
 * The playlist page's presenter: it loads the playlists and carries out the taps, drags and
 * deletions of the page.
 */
interface PlaylistPresenter {

    fun attachView(view: PlaylistView)

    fun detachView()

    fun loadPlaylists()

    fun onPlaylistClick(playlistDto: PlaylistDto)

    fun onCreatePlaylistClick()

    /**
     * A row began to be dragged; [playlistId] is the dragged playlist.
     */
    fun onDragStart(playlistId: Long)

    fun onDragEnd()

    /**
     * Deletes [playlistDto], shown at [position] of the playlist list.
     */
    fun deletePlaylist(playlistDto: PlaylistDto, position: Int)

    /**
     * Moves the playlist [playlistId] to [position] of the playlist list.
     */
    fun movePlaylist(playlistId: Long, position: Int)

    /**
     * Undoes a deletion: the playlist comes back with its tracks.
     */
    fun restorePlaylist(playlist: PlaylistInfo, playlistTracks: List<Track>)
}
