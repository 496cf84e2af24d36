package music

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.LiveData
import app.playback.ItemMapper

/**
 * The media browser connection to the music service, under the names the feed, ads and daily
 * playlist screens read the playing track's metadata by.
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) :
    ItemMapper(context, serviceComponent) {

    val metadata: LiveData<MediaMetadataCompat>
        get() = metadata()

    val mediaMetadata: LiveData<MediaMetadataCompat>
        get() = metadata()

    val currentMetadata: LiveData<MediaMetadataCompat>
        get() = metadata()

    fun mediaMetadata(): LiveData<MediaMetadataCompat> = metadata()

    /**
     * The controls of the music service's player, for pausing it while an ad plays and resuming it
     * afterwards; null until the connection is made.
     */
    fun getMediaPlayer(): MediaControllerCompat.TransportControls? = transportControls()

    /**
     * The music service's play queue, for the track lists (added for the catalogue lists).
     */
    val queueManager: QueueManager by lazy {
        val app = com.app.App.getInstance()
        QueueManager(app.playQueueRepository, app.appComponent.playlistSource())
    }

    /**
     * The metadata of the playing track, for the fresh and genre lists (added for them).
     */
    fun nowPlaying(): LiveData<MediaMetadataCompat> = metadata()

    /**
     * The controller of the music service's session, for the artist list (added for it); null
     * until the connection is made.
     */
    fun getMusicService(): MediaControllerCompat? = mediaController()

    init {
        // The home-screen widgets show this connection's state and track: they are refreshed once
        // it has a new one (the service's session can wake them before it has).
        val widgets = com.app.services.WidgetPlaybackCallback(context)
        playbackState.observeForever { widgets.updateWidgets() }
        metadata().observeForever { widgets.updateWidgets() }
    }

    /**
     * An event holding a [sa.Flag] each time the connection to the music service is made or lost
     * (not at each playback state, as [isConnected] is told): the local-player screen plays its
     * track once it is made.
     */
    val readyEvent: LiveData<g0.Event<Any>> by lazy {
        androidx.lifecycle.Transformations.map(androidx.lifecycle.Transformations.distinctUntilChanged(isConnected)) { connected ->
            g0.Event<Any>(sa.Flag(connected))
        }
    }
}
