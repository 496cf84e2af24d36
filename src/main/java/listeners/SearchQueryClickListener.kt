package listeners

import com.app.my_music.playlist_page.playlist_adapter.PlaylistAdapter
import net.solnoto.core.model.Track
import w4.PlaylistDto

/**
 * The taps on the rows of the playlist page's search list: track taps go to [trackClickListener],
 * playlist taps to [playlistClickListener].
 */
class SearchQueryClickListener(
    private val trackClickListener: TrackClickListener,
    private val playlistClickListener: PlaylistAdapter.PlaylistItemClickListener
) : TrackClickListener, PlaylistAdapter.PlaylistItemClickListener {

    override fun onTrackClick(track: Track, withCounter: Boolean) {
        trackClickListener.onTrackClick(track, withCounter)
    }

    override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
        trackClickListener.onTrackClick(track, position, withCounter)
    }

    override fun onItemClick(playlistDto: PlaylistDto) {
        playlistClickListener.onItemClick(playlistDto)
    }
}
