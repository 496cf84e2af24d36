package nowplaying

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import app.playback.ItemMapper

/**
 * The metadata of the item the music service is playing.
 */
class GetCurrentPlayingTrackMetadataUseCase(private val musicServiceConnection: ItemMapper) {

    operator fun invoke(): LiveData<MediaMetadataCompat> = musicServiceConnection.metadata()
}
