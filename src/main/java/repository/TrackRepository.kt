/*
 * Suspend lookups for a track's play count, its download count and a playlist's tracks, each
 * wrapped in a Resource.
 */
package repository

import resource.Resource
import net.solnoto.core.model.Track

interface TrackRepository {

    suspend fun countTrackPlays(track: Track): Resource<Int>
    suspend fun countTrackDownloads(track: Track): Resource<Int>
    suspend fun fetchPlaylistTracks(playlistId: Long): Resource<List<Track>>
}
