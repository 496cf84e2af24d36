package playback

import app.core.TrackDatabase
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import playqueue.PlayQueueRepository

/**
 * Counts the plays of the tracks kept on the device: each time the player moves to a queue track
 * that has a row in the track database, the track's listen count goes up by one and is stored, so
 * the offline lists can sort by popularity.
 */
class DownloadPopularRepository(
    private val playQueueRepository: PlayQueueRepository,
    private val trackDatabase: TrackDatabase
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var player: Player? = null

    private val listener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val trackId = mediaItem?.mediaId?.toLongOrNull() ?: return
            countListen(trackId)
        }
    }

    fun attachPlayer(player: Player) {
        this.player?.removeListener(listener)
        this.player = player
        player.addListener(listener)
    }

    fun release() {
        player?.removeListener(listener)
        player = null
        scope.cancel()
    }

    private fun countListen(trackId: Long) {
        val track = playQueueRepository.getTracks().firstOrNull { it.id == trackId } ?: return
        if (track.dbId == 0L) return
        track.listenCount += 1
        scope.launch { trackDatabase.updateListenCount(track) }
    }
}
