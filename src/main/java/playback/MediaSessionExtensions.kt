package playback

import android.view.KeyEvent
import app.playback.TrackMetaData
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Lets [callback] navigate the session's queue: it publishes the queue, describes its items and
 * skips through it.
 */
fun MediaSessionConnector.attach(callback: MediaSessionCallback) {
    setQueueNavigator(callback)
}

/**
 * True for the key codes of media buttons (play, pause, next, previous, stop, the headset button
 * and the like).
 */
fun isMediaKeyCode(keyCode: Int): Boolean = when (keyCode) {
    KeyEvent.KEYCODE_MEDIA_PLAY,
    KeyEvent.KEYCODE_MEDIA_PAUSE,
    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
    KeyEvent.KEYCODE_MEDIA_NEXT,
    KeyEvent.KEYCODE_MEDIA_PREVIOUS,
    KeyEvent.KEYCODE_MEDIA_STOP,
    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
    KeyEvent.KEYCODE_MEDIA_REWIND,
    KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
    KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
    KeyEvent.KEYCODE_MEDIA_STEP_FORWARD,
    KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD,
    KeyEvent.KEYCODE_HEADSETHOOK -> true
    else -> false
}

/**
 * The texts and artwork of the player's current item.
 */
fun MediaMetadata.toTrack(): TrackMetaData = TrackMetaData(
    title = (title ?: displayTitle)?.toString(),
    artist = artist?.toString(),
    albumArtist = albumArtist?.toString(),
    artworkUri = artworkUri
)
