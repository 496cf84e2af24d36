package player

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import net.solnoto.core.model.Track

/**
 * The playback controls and streams that every player view shares: the playing track, the
 * playback state and the position, play/pause, seeking and the download of the playing track.
 */
interface BasePresenter {

    /**
     * The last playback state reported by the music service; null before the first report.
     */
    val playbackState: LiveData<PlaybackStateCompat>

    /**
     * The playing track, or null while nothing plays.
     */
    fun currentTrackFlow(): Flow<Track?>

    fun currentTrackLiveData(): LiveData<Track?>

    /**
     * The playback position of the playing track in milliseconds.
     */
    fun progress(): LiveData<Long>

    fun togglePlayPause()

    /**
     * Moves playback to [position] milliseconds.
     */
    fun seekTo(position: Int)

    fun download()

    fun cancelDownload()

    fun attachView(view: PlayerView)

    fun detachView()

    /**
     * The position updates run only while [lifecycleOwner] is bound.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun unbindLifecycle(lifecycleOwner: LifecycleOwner)
}
