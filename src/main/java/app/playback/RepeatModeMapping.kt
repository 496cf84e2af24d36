/*
 * Maps the app's RepeatMode to session constants: Off to NONE, One to ONE, All to ALL; the when
 * has no else, so each new RepeatMode value needs a branch here.
 */
package app.playback

import android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_ALL
import android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_NONE
import android.support.v4.media.session.PlaybackStateCompat.REPEAT_MODE_ONE
import repeat.RepeatMode

internal fun RepeatMode.toRepeatModeValue(): Int = mapRepeatMode()

private fun RepeatMode.mapRepeatMode() = when (this) {
    RepeatMode.Off -> REPEAT_MODE_NONE
    RepeatMode.One -> REPEAT_MODE_ONE
    RepeatMode.All -> REPEAT_MODE_ALL
}
