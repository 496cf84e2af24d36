package app.player

import android.os.Bundle
import repeat.RepeatMode

/**
 * The commands the player screens send to the music service's player.
 */
interface MediaPlayer2 {
    fun skipToNext()

    fun skipToPrevious()

    fun setRepeatMode(repeatMode: RepeatMode)

    fun playFromMediaId(mediaId: String, extras: Bundle?)

    /**
     * Turns shuffling on, starting from the item at [playingItemIndex], or off.
     */
    fun setShuffleMode(isOn: Boolean, playingItemIndex: Int)

    fun pause()

    fun play()

    fun seekTo(position: Long)
}
