/*
 * Toggles the connected player between play and pause from one snapshot of its playback state. It
 * uses the same play rule as the track click handler, but when the state is null or outside
 * playing, buffering, paused and stopped it does nothing rather than starting a track.
 */
package app.track.click

import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import app.playback.ItemMapper

internal class PlaybackToggleHandler(
    private val musicServiceConnection: ItemMapper
) : PlaybackToggle {

    override fun togglePlayback() {
        val playbackState = musicServiceConnection.playbackState.value

        if (playbackState == null) return

        when (playbackState.state) {
            STATE_PLAYING, STATE_BUFFERING, STATE_PAUSED, STATE_STOPPED -> {
                when (playbackState.state) {
                    STATE_PAUSED, STATE_STOPPED -> {
                        // Play needs ACTION_PLAY, or ACTION_PLAY_PAUSE while paused; && binds
                        // tighter than ||, so a stopped player offering only ACTION_PLAY_PAUSE
                        // stays stopped.
                        if (playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
                            playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                            playbackState.state == PlaybackStateCompat.STATE_PAUSED
                        ) {
                            val controllerCompat = musicServiceConnection.transportControls()
                            controllerCompat?.play()
                        }
                    }
                    STATE_BUFFERING, STATE_PLAYING -> {
                        // A playing or buffering player is paused without any check of the offered
                        // actions; a null transport controller makes this a no-op.
                        val controllerCompat = musicServiceConnection.transportControls()
                        controllerCompat?.pause()
                    }
                }
            }
        }
    }
}
