/*
 * Contract for handling a play click on a track at a list position.
 */
package app.track.click

import net.solnoto.core.model.Track

interface PlayTrackClickListener {

    fun clickedOnPlayTrack(track: Track, position: Int)
}
