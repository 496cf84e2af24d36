/*
 * Wraps a media controller's transport controls as a MediaPlayer2, gating user-driven commands on
 * PlayerButtonHandler. Skip, play, pause and playFromMediaId are dropped silently while
 * isBlocked() is true; repeat, shuffle and seek always reach the session. Shuffle also updates the
 * shared PlaylistSource, so the queue and the session both learn of the change.
 */
package app.playback

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.player.MediaPlayer2
import player.PlayerButtonHandler
import repeat.RepeatMode

internal class MediaPlayerControls(
    private val transportControls: MediaControllerCompat.TransportControls,
    private val playerButtonHandler: PlayerButtonHandler,
    private val concatenatingMediaSource: PlaylistSource
) : MediaPlayer2 {

    override fun skipToNext() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.skipToNext()
        }
    }

    override fun skipToPrevious() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.skipToPrevious()
        }
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        transportControls.setRepeatMode(repeatMode.toRepeatModeValue())
    }

    override fun playFromMediaId(mediaId: String, extras: Bundle?) {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.playFromMediaId(mediaId, extras)
        }
    }

    /**
     * The playlist source is updated first, with the playing index, and only then is the session
     * told; isOn maps to SHUFFLE_MODE_ALL and off to SHUFFLE_MODE_NONE.
     */
    override fun setShuffleMode(isOn: Boolean, playingItemIndex: Int) {
        concatenatingMediaSource.setShuffleMode(isOn, playingItemIndex)
        transportControls.setShuffleMode(if (isOn) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
    }

    override fun pause() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.pause()
        }
    }

    override fun play() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.play()
        }
    }

    override fun seekTo(position: Long) {
        transportControls.seekTo(position)
    }
}
