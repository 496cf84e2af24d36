package nowplaying

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import net.solnoto.core.model.Track
import playqueue.PlayQueueRepository

/**
 * The track the music service is playing: the play queue's track whose id is the media id of the
 * playing item, or null when nothing plays or the item is not in the queue.
 */
class GetCurrentPlayingTrackUseCase(
    private val getCurrentPlayingTrackMetadataUseCase: GetCurrentPlayingTrackMetadataUseCase,
    private val playQueueRepository: PlayQueueRepository
) {

    operator fun invoke(): Flow<Track?> =
        getCurrentPlayingTrackMetadataUseCase().asFlow()
            .map { metadata -> findTrack(metadata) }
            .distinctUntilChanged()

    private fun findTrack(metadata: MediaMetadataCompat?): Track? {
        val mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toLongOrNull() ?: return null
        return playQueueRepository.queue.firstOrNull { it.id == mediaId }
    }
}
