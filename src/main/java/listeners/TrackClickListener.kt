package listeners

import net.solnoto.core.model.Track

/**
 * Receives the taps on a track row.
 */
interface TrackClickListener {

    /**
     * A tap on the row's download button; [withCounter] tells whether the row shows its position.
     */
    fun onTrackClick(track: Track, withCounter: Boolean)

    /**
     * A tap on the row itself, which plays or pauses the track at [position].
     */
    fun onTrackClick(track: Track, position: Int, withCounter: Boolean)
}
