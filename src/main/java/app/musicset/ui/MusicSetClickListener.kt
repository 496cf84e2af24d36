/*
 * Callback for a tap on a music set in the list.
 */
package app.musicset.ui

import net.solnoto.feature.music_set.api.MusicSet

interface MusicSetClickListener {

    fun onMusicSetClick(musicSet: MusicSet)
}
