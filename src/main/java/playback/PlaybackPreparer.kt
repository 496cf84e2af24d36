package playback

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.MetadataDataSource
import app.playback.PlaylistSource
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import playqueue.PlayQueueRepository

/**
 * Prepares the player for the session's play and prepare commands. Playing a track by its media
 * id (the track id) loads the whole play queue into the player, starting at that track; a plain
 * play prepares what the player already holds.
 */
class PlaybackPreparer(
    private val metadataDataSource: MetadataDataSource,
    private val playQueueRepository: PlayQueueRepository,
    private val player: ExoPlayer,
    context: Context,
    private val concatenatingMediaSource: PlaylistSource
) : MediaSessionConnector.PlaybackPreparer {

    // The player is driven from the main thread, where it was made.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var prepareJob: Job? = null

    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE or
                PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

    override fun onPrepare(playWhenReady: Boolean) {
        if (player.mediaItemCount == 0) {
            // Nothing is loaded yet: the play queue starts from its first track.
            val first = playQueueRepository.getTracks().firstOrNull() ?: return
            onPrepareFromMediaId(first.id.toString(), playWhenReady, null)
            return
        }
        player.playWhenReady = playWhenReady
        player.prepare()
    }

    /**
     * Plays the play queue from the track whose id is [mediaId]. A track that is not in the play
     * queue is not played.
     */
    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        val tracks = playQueueRepository.getTracks()
        val index = tracks.indexOfFirst { it.id.toString() == mediaId }
        if (index < 0) return
        prepareJob?.cancel()
        prepareJob = scope.launch {
            val loadedIds = metadataDataSource.getMetadataList().map { it.description.mediaId }
            if (loadedIds != tracks.map { it.id.toString() } || player.mediaItemCount != tracks.size) {
                // Another queue: the player's playlist is built anew from it.
                metadataDataSource.setMetadataList(emptyList())
                concatenatingMediaSource.clear()
                metadataDataSource.appendMetadataList(tracks)
                player.setMediaSource(concatenatingMediaSource.mediaSource)
            }
            player.seekTo(index, 0L)
            player.playWhenReady = playWhenReady
            player.prepare()
        }
    }

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
        // Not among the supported actions: the session doesn't search.
    }

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        // Not among the supported actions: only queue tracks are played.
    }

    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean = false
}
