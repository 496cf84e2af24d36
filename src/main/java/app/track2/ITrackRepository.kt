/*
 * Declares the suspend operations a track store offers: adding, refreshing, updating and deleting
 * tracks, looking them up by id or download state, counting, and fetching details. Several results
 * come wrapped in Resource, while getTrackById returns a nullable Track.
 */
package app.track2

import resource.Resource
import app.config.ConstraintsResponse
import net.solnoto.core.model.Track

internal interface ITrackRepository {

    suspend fun removeTrack(track: Track)

    suspend fun refreshTrack(track: Track)

    suspend fun addTrack(track: Track)

    suspend fun updateDatabaseTrackTable()

    suspend fun countTrackInPlaylists(track: Track): Resource<Int>

    suspend fun deleteTrack(trackId: Long): Resource<Int>

    suspend fun getTrackById(trackId: Long): Track?

    suspend fun getTracksByState(state: Track.DownloadState): Resource<List<Track>>

    suspend fun countTrackInHistory(track: Track): Resource<Int>

    suspend fun refreshDownloadedTracks()

    suspend fun updateTrack(track: Track)

    suspend fun getTrackDetails(trackId: Long): Resource<ConstraintsResponse>
}
