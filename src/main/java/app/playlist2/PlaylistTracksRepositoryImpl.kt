package app.playlist2

import net.solnoto.core.model.Track
import playlist.data.PlaylistTracksSource
import repository.TrackRepository
import resource.Resource

/**
 * The tracks of the special playlists over [playlistTracksSource]. The two counts are the rows
 * taken out of a playlist: countTrackDownloads takes the track out of the favourite playlist
 * (as DeleteFromFavoriteUseCase uses it), countTrackPlays out of the "don't suggest" one.
 */
class PlaylistTracksRepositoryImpl(
    private val playlistTracksSource: PlaylistTracksSource
) : TrackRepository {

    override suspend fun countTrackPlays(track: Track): Resource<Int> =
        playlistTracksSource.removeTrackFromNotSuggestionPlaylist(track)

    override suspend fun countTrackDownloads(track: Track): Resource<Int> =
        playlistTracksSource.removeTrackFromFavoritePlaylist(track)

    override suspend fun fetchPlaylistTracks(playlistId: Long): Resource<List<Track>> =
        playlistTracksSource.getPlaylistTracks(playlistId)
}
