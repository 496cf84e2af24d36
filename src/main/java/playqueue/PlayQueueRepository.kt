package playqueue

import app.pagination.PageLoader
import net.solnoto.core.model.Track
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the play queue: the page loader its tracks come from and the tracks loaded from it.
 */
@Singleton
class PlayQueueRepository @Inject constructor() {

    private var source: PageLoader<Track>? = null

    @Volatile
    private var tracks: List<Track> = emptyList()

    val queue: List<Track>
        get() = tracks

    fun getTracks(): List<Track> = tracks

    /**
     * Makes [source] the play queue. When nothing is loaded from it yet, its first page is loaded.
     */
    suspend fun setSource(source: PageLoader<Track>) {
        this.source = source
        if (source.pages.isEmpty() && source.hasMore()) {
            source.loadMore()
        }
        tracks = source.pages
    }

    /** Reads the queue again from its source, taking in the pages loaded since. */
    fun refreshQueue() {
        tracks = source?.pages ?: emptyList()
    }

    fun removeTrack(track: Track) {
        tracks = tracks.filterNot { it.id == track.id }
    }

    fun clear() {
        source = null
        tracks = emptyList()
    }

    fun getState(): PlayQueueState = if (tracks.isEmpty()) PlayQueueState.EMPTY else PlayQueueState.FILLED
}
