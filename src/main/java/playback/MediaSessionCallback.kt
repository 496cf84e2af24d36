package playback

import android.content.Context
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import app.playback.MetadataDataSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import playqueue.PlayQueueRepository
import ui.contracts.PlayerViewContract

/**
 * The queue side of the media session: it publishes the items the player holds, described by
 * their queue metadata, and skips to the next or previous one once the [skipInterceptor] lets it.
 */
class MediaSessionCallback(
    mediaSession: MediaSessionCompat,
    context: Context,
    private val skipInterceptor: SkipInterceptor,
    playQueueRepository: PlayQueueRepository,
    private val metadataDataSource: MetadataDataSource,
    playerView: PlayerViewContract
) : TimelineQueueNavigator(mediaSession) {

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        metadataDataSource.getMetadataList().getOrNull(windowIndex)?.let { return it.description }
        // An item that the queue metadata doesn't hold is described from the player's own item.
        val mediaItem = player.getMediaItemAt(windowIndex)
        return MediaDescriptionCompat.Builder()
            .setMediaId(mediaItem.mediaId)
            .setTitle(mediaItem.mediaMetadata.title)
            .setSubtitle(mediaItem.mediaMetadata.artist)
            .setIconUri(mediaItem.mediaMetadata.artworkUri)
            .setMediaUri(mediaItem.localConfiguration?.uri)
            .build()
    }

    override fun onSkipToNext(player: Player) {
        skipInterceptor.onSkipNext { super.onSkipToNext(player) }
    }

    override fun onSkipToPrevious(player: Player) {
        skipInterceptor.onSkipPrevious { super.onSkipToPrevious(player) }
    }
}
