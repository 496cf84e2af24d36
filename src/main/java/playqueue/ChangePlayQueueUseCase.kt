package playqueue

import app.pagination.PageLoader
import net.solnoto.core.model.Track
import javax.inject.Inject

/**
 * Replaces the play queue with the tracks of a screen, or empties it.
 */
class ChangePlayQueueUseCase @Inject constructor(
    private val playQueueRepository: PlayQueueRepository
) {

    /**
     * Makes [trackSource] the play queue, then hands the new queue to [onQueueChanged].
     */
    suspend fun changePlayQueue(
        trackSource: PageLoader<Track>,
        onQueueChanged: suspend (List<Track>) -> Unit = {}
    ) {
        playQueueRepository.setSource(trackSource)
        onQueueChanged(playQueueRepository.getTracks())
    }

    suspend fun changeQueue(
        trackSource: PageLoader<Track>,
        onQueueChanged: suspend (List<Track>) -> Unit = {}
    ) = changePlayQueue(trackSource, onQueueChanged)

    /**
     * Empties the play queue, then calls [onCleared].
     */
    suspend fun execute(onCleared: suspend () -> Unit) {
        playQueueRepository.clear()
        onCleared()
    }
}
