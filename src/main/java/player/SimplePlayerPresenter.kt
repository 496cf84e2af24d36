package player

import android.content.Context
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.core.DownloadController
import app.playback.ItemMapper
import app.track.click.DownloadTrackClickListener
import app.track.click.PlaybackToggle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track
import nowplaying.GetCurrentPlayingTrackMetadataUseCase
import nowplaying.GetCurrentPlayingTrackUseCase

/**
 * The player presenter over the music service connection: the playing track comes from the play
 * queue, the state and the position from the media session.
 */
class SimplePlayerPresenter(
    context: Context,
    private val clickPlayPauseUseCase: PlaybackToggle,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val musicServiceConnection: ItemMapper,
    getCurrentPlayingTrackUseCase: GetCurrentPlayingTrackUseCase,
    getCurrentPlayingTrackMetadataUseCase: GetCurrentPlayingTrackMetadataUseCase
) : BasePresenter {

    private val appContext: Context = context.applicationContext
    private var view: PlayerView? = null
    private var currentTrack: Track? = null
    private var progressJob: Job? = null

    private val positionData = MutableLiveData<Long>()

    /**
     * The onEach keeps currentTrack, so download and cancel act on the track last emitted.
     */
    private val trackFlow: Flow<Track?> = getCurrentPlayingTrackUseCase().onEach { currentTrack = it }

    private val currentTrackData: LiveData<Track?> by lazy(LazyThreadSafetyMode.NONE) { trackFlow.asLiveData() }

    override val playbackState: LiveData<PlaybackStateCompat>
        get() = musicServiceConnection.playbackState

    override fun currentTrackFlow(): Flow<Track?> = trackFlow

    override fun currentTrackLiveData(): LiveData<Track?> = currentTrackData

    override fun progress(): LiveData<Long> = positionData

    override fun togglePlayPause() {
        clickPlayPauseUseCase.togglePlayback()
    }

    override fun seekTo(position: Int) {
        musicServiceConnection.transportControls()?.seekTo(position.toLong())
    }

    override fun download() {
        currentTrack?.let { clickDownloadTrackUseCase.clickedOnDownloadTrack(it) }
    }

    /**
     * Only a queued or running download is cancelled; the track then reads as not started.
     */
    override fun cancelDownload() {
        currentTrack?.let { track ->
            if (track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD ||
                track.downloadState == Track.DownloadState.DOWNLOADING
            ) {
                DownloadController.cancelDownload(appContext, track)
                track.downloadState = Track.DownloadState.NOT_STARTED
            }
        }
    }

    override fun attachView(view: PlayerView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    /**
     * While [lifecycleOwner] is bound, the position is published every PROGRESS_INTERVAL_MILLIS.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        progressJob?.cancel()
        progressJob = lifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                musicServiceConnection.playbackState.value?.let { positionData.value = currentPosition(it) }
                delay(PROGRESS_INTERVAL_MILLIS)
            }
        }
    }

    override fun unbindLifecycle(lifecycleOwner: LifecycleOwner) {
        progressJob?.cancel()
        progressJob = null
    }

    /**
     * The session reports the position at its last update; while playing, the time since then
     * (times the playback speed) is added.
     */
    private fun currentPosition(state: PlaybackStateCompat): Long {
        if (state.state != PlaybackStateCompat.STATE_PLAYING) {
            return state.position
        }
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        return state.position + (elapsed * state.playbackSpeed).toLong()
    }

    private companion object {
        const val PROGRESS_INTERVAL_MILLIS = 500L
    }
}
