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
}
