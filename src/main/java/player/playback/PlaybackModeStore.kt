/*
 * Reads and writes the shuffle and repeat settings; PlaybackModeRepository implements it on top of
 * player preferences.
 */
package player.playback

import repeat.RepeatMode

interface PlaybackModeStore {
    fun setShuffleMode(shuffleMode: Boolean)
    fun setRepeatMode(repeatMode: RepeatMode)
    fun getRepeatMode(): RepeatMode
    fun isShuffleMode(): Boolean
}
