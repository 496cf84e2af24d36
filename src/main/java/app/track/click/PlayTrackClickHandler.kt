/*
 * Handles a play click on a track. Clicking the current track toggles its playback; any other
 * track must pass the play constraint before playback starts through the transport controls. The
 * initiator is marked as the application first, and each started playback is reported to the state
 * and analytics controller. Refusals go to the reject notifier, chosen by which bits the
 * constraint code holds.
 */
package app.track.click

import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import net.solnoto.core.model.Track
import app.playback.Analytics
import app.playback.ItemMapper
import app.playback.PlaybackInitiator
import reject.RejectNotifier
import constraints.TrackConstraintHelper
import analytics.TrackStateAndAnalyticController

internal class PlayTrackClickHandler(
    private val musicServiceConnection: ItemMapper,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val rejectNotifier: RejectNotifier<Track>,
    private val trackStateAndAnalyticController: TrackStateAndAnalyticController
) : PlayTrackClickListener {

    override fun clickedOnPlayTrack(track: Track, position: Int) {
        // Set before the branch, so both the toggle path and the new-playback path carry this
        // initiator.
        Analytics.setInitiator(PlaybackInitiator.APPLICATION)
        val nowPlaying: Track? = trackStateAndAnalyticController.getCurrentTrack()

        // Tracks are compared by id, not by instance.
        if (nowPlaying?.getId() == track.getId()) {
            toggleCurrentTrack(track)
            return
        }
        startPlayback(track)
    }

    // Same track as the current one: toggle play/pause, or start it if the player is idle
    private fun toggleCurrentTrack(track: Track) {
        val currentPlaybackState = musicServiceConnection.playbackState.value
        // A null state, or any state outside these four such as none or error, restarts the track
        // by media id below instead of toggling.
        if (currentPlaybackState != null && (currentPlaybackState.state == STATE_BUFFERING
                    || currentPlaybackState.state == STATE_PLAYING
                    || currentPlaybackState.state == STATE_PAUSED
                    || currentPlaybackState.state == STATE_STOPPED)
        ) {
            if (currentPlaybackState.state != STATE_BUFFERING && currentPlaybackState.state != STATE_PLAYING) {
                // Play is sent only if ACTION_PLAY is offered, or ACTION_PLAY_PAUSE is offered
                // while paused. For example, a stopped player offering only ACTION_PLAY_PAUSE
                // returns here with no effect.
                if (currentPlaybackState.actions and PlaybackStateCompat.ACTION_PLAY == 0L &&
                    (currentPlaybackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE == 0L ||
                            currentPlaybackState.state != STATE_PAUSED)
                ) {
                    return
                }
                musicServiceConnection.transportControls()?.play()
            } else {
                musicServiceConnection.transportControls()?.pause()
            }
            return
        }
        playFromMediaId(track.getId().toString())
        trackStateAndAnalyticController.onPlaybackRequested()
    }

    private fun startPlayback(track: Track) {
        // The constraint is evaluated for the current track place from Analytics.
        val constraintStatus = trackConstraintHelper.getPlayConstraint(track, Analytics.getTrackPlace())
        val shouldPlay = constraintStatus == 1
        when {
            shouldPlay -> {
                playFromMediaId(track.getId().toString())
                trackStateAndAnalyticController.onPlaybackRequested()
                // The limited notice appears after playback has been requested and does not stop
                // it.
                notifyTrackNotPlayable(track)
            }
            // Bit 8 is tested before bit 2, so a code of 10 gives the rejected notice, 2 gives the
            // play-restricted notice and 4 the blocked notice.
            constraintStatus and 8 == 8 -> rejectNotifier.notifyRejected()
            constraintStatus and 2 == 2 -> rejectNotifier.notifyPlayRestricted(track)
            else -> rejectNotifier.notifyPlayBlocked()
        }
    }

    private fun notifyTrackNotPlayable(track: Track) {
        if (trackConstraintHelper.isPlaybackLimited(track)) rejectNotifier.notifyPlaybackLimited()
    }

    private fun playFromMediaId(trackMediaId: String) {
        val transportControls = musicServiceConnection.transportControls()
        transportControls?.playFromMediaId(trackMediaId, null)
    }
}
