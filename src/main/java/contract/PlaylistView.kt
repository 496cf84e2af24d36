package contract

import com.app.Track
import model.PlaylistInfo
import w4.PlaylistDto

/**
 * The playlist page as its presenter drives it: the list of playlists, the delete button shown
 * while a row is dragged, and the undo message of a deleted playlist.
 */
interface PlaylistView {

    fun showPlaylists(items: List<PlaylistDto>)

    /**
     * Drops the row at [position] (an index of the playlist list, not of the adapter).
     */
    fun removePlaylist(position: Int)

    /**
     * Offers to bring back [playlist] with [playlistTracks], the tracks it held when deleted.
     */
    fun showUndoMessage(playlist: PlaylistInfo, playlistTracks: List<Track>)

    fun showCreatePlaylistScreen()

    fun showPlaylistDetailsUi(playlistDto: PlaylistDto)

    fun showDeleteButton()

    fun hideDeleteButton()
}
