package music

import app.pagination.PageLoader
import app.pagination.PageRequest
import app.playback.PlaylistSource
import app.result.PagedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import net.solnoto.core.model.Track
import playqueue.PlayQueueRepository
import playqueue.PlayQueueState

/**
 * The music service's play queue as the track lists see it: they look up the playing track in
 * it, ask where a track stands in it, and fill it with the tracks they show.
 */
class QueueManager(
    private val playQueueRepository: PlayQueueRepository,
    private val playlistSource: PlaylistSource
) {

    /**
     * Whether the queue holds tracks.
     */
    val isLoaded: Boolean
        get() = playQueueRepository.getState() == PlayQueueState.FILLED

    /**
     * The queue's track whose media id (the track id as text) is [mediaId]; null when the queue
     * holds none.
     */
    fun findTrack(mediaId: String?): Track? {
        if (mediaId == null) return null
        return playQueueRepository.getTracks().firstOrNull { it.id.toString() == mediaId }
    }

    /**
     * Where [track] stands in the queue, or -1 when it is not in it. With [inPlayOrder], the
     * place is counted in the order the player plays the queue (the shuffle order while
     * shuffling), else in queue order.
     */
    fun getTrackPosition(track: Track, inPlayOrder: Boolean): Int {
        val index = playQueueRepository.getTracks().indexOfFirst { it.id == track.id }
        if (index < 0 || !inPlayOrder) return index
        return playlistSource.getQueueIndices().indexOf(index)
    }

    /**
     * Makes [tracks] the play queue, so that a tap on one of them plays it among them through
     * [serviceClient]'s music service, which reads the queue when it is asked to play.
     */
    suspend fun addTracks(tracks: List<Track>, serviceClient: MusicServiceConnection) {
        playQueueRepository.setSource(TrackListLoader(tracks))
    }

    /**
     * A queue source that holds all of its tracks from the start: there is nothing more to load.
     */
    private class TrackListLoader(private val tracks: List<Track>) : PageLoader<Track> {

        override fun hasMore(): Boolean = false

        override fun observeState(): Flow<List<Track>> = flowOf(tracks)

        override suspend fun loadMore(chunkSize: Int): PagedResult<List<Track>>? = null

        override fun getPageSize(): Int = tracks.size

        override fun getNextPage(chunkSize: Int): PageRequest = PageRequest(requestedPage = 1, chunkSize = chunkSize)

        override val pages: List<Track>
            get() = tracks

        override fun observePages(): Flow<List<Track>> = flowOf(tracks)
    }

    /**
     * Makes [tracks] the play queue, as played from [playbackContext] (which the playback monitor
     * is told), for the local-player screen's folder.
     */
    suspend fun setQueue(tracks: List<Track>, playbackContext: Any) {
        playback.PlaybackMonitorInstance.setPlaybackContext(playbackContext)
        playQueueRepository.setSource(TrackListLoader(tracks))
    }
}
