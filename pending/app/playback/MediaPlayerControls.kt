package app.playback

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.player.MediaPlayer2
import app.player.PlayerButtonHandler
import app.player.RepeatMode

/**
 * Play, pause, skip and playFromMediaId are dropped while the handler reports blocked; seek,
 * repeat and shuffle always pass.
 */
internal class MediaPlayerControls(
    private val transportControls: MediaControllerCompat.TransportControls,
    private val playerButtonHandler: PlayerButtonHandler,
    private val concatenatingMediaSource: PlaylistSource
) : MediaPlayer2 {

    override fun skipToNext() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.h()
        }
    }

    override fun skipToPrevious() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.g()
        }
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        transportControls.e(repeatMode.toRepeatModeValue())
    }

    override fun playFromMediaId(mediaId: String, extras: Bundle?) {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.c(mediaId, extras)
        }
    }

    /**
     * The playlist source gets playingItemIndex before the session shuffle mode changes.
     */
    override fun setShuffleMode(isOn: Boolean, playingItemIndex: Int) {
        concatenatingMediaSource.setShuffleMode(isOn, playingItemIndex)
        transportControls.f(if (isOn) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
    }

    override fun pause() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.a()
        }
    }

    override fun play() {
        if (!playerButtonHandler.isBlocked()) {
            transportControls.b()
        }
    }

    override fun seekTo(position: Long) {
        transportControls.d(position)
    }
}
