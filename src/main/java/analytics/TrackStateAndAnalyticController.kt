package analytics

import app.playback.Analytics
import com.google.android.exoplayer2.ExoPlayer
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext
import net.solnoto.core.model.Track
import playback.AnalyticsLogger
import playback.TrackAnalyticsEvent
import playback.TrackEventData
import playback.TrackEventType
import playqueue.PlayQueueRepository

/**
 * Follows the player for the track it is on: sets the track's play state, which the track rows
 * and the player screens show, and reports its playback (start, pause, seek, end) to the
 * analytics with the place it was played from. The track is looked up in the play queue by the
 * id of the player's item.
 */
class TrackStateAndAnalyticController(
    private val playQueueRepository: PlayQueueRepository,
    private val analyticsLogger: AnalyticsLogger
) {

    private var player: ExoPlayer? = null

    private var currentTrack: Track? = null

    /** Time of the last play request, 0 when none waits for playback to start. */
    private var playbackRequestedAt = 0L

    fun setPlayer(player: ExoPlayer) {
        this.player = player
    }

    /**
     * The player moved to the track with [trackId] (-1 for none). The track it left is marked
     * ended.
     */
    fun onTrackChanged(trackId: Long) {
        val previous = currentTrack
        if (previous != null && previous.id != trackId) {
            previous.playState.set(Track.PlayState.STATE_END)
        }
        currentTrack = playQueueRepository.getTracks().firstOrNull { it.id == trackId }
    }

    fun getCurrentTrack(): Track? = currentTrack

    /**
     * A track was asked to play; the wait until it plays is reported with its start.
     */
    fun onPlaybackRequested() {
        playbackRequestedAt = System.currentTimeMillis()
    }

    fun onBuffering() {
        currentTrack?.playState?.set(Track.PlayState.STATE_BUFFERING)
    }

    fun onPlaying() {
        val track = currentTrack ?: return
        val resumed = track.playState() == Track.PlayState.STATE_PAUSE
        track.playState.set(if (resumed) Track.PlayState.STATE_RESUME else Track.PlayState.STATE_PLAY)
        val startDelay = if (playbackRequestedAt > 0) System.currentTimeMillis() - playbackRequestedAt else -1L
        playbackRequestedAt = 0L
        report(track, if (resumed) PlaybackEvent.RESUME else PlaybackEvent.PLAY, startDelay)
    }

    fun onPaused() {
        val track = currentTrack ?: return
        track.playState.set(Track.PlayState.STATE_PAUSE)
        report(track, PlaybackEvent.PAUSE, currentPosition())
    }

    /**
     * Playback of the current track stopped or ended; reported with the position it reached.
     */
    fun onStopped() {
        val track = currentTrack ?: return
        if (track.playState() == Track.PlayState.STATE_END) return
        track.playState.set(Track.PlayState.STATE_END)
        report(track, PlaybackEvent.END, currentPosition())
    }

    fun onSeek(fromPositionMs: Long, toPositionMs: Long) {
        val track = currentTrack ?: return
        report(track, PlaybackEvent.SEEK, toPositionMs - fromPositionMs)
    }

    /**
     * The service goes away: the current track no longer plays.
     */
    fun release() {
        currentTrack?.playState?.set(Track.PlayState.STATE_DESTROY)
        currentTrack = null
        player = null
    }

    private fun currentPosition(): Long = player?.currentPosition ?: -1L

    private fun report(track: Track, type: TrackEventType, position: Long) {
        // Only the end of a track comes about by itself; the others follow a press.
        val actionTypeContext = if (type == PlaybackEvent.END) ActionTypeContext.AUTO else ActionTypeContext.USER
        analyticsLogger.logEvent(
            TrackAnalyticsEvent(TrackEventData(track, actionTypeContext, Analytics.source, position), type)
        )
    }

    /**
     * The playback events of a track; the position that goes with them is the start delay for
     * play, the playback position for pause and end, and the distance moved for seek.
     */
    private enum class PlaybackEvent(override val action: String) : TrackEventType {
        PLAY("play"),
        RESUME("resume"),
        PAUSE("pause"),
        SEEK("seek"),
        END("end")
    }
}
