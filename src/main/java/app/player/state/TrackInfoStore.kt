/*
 * Setter and observable StateFlow for the current TrackInfo, where null is allowed.
 */
package app.player.state

import app.playback.TrackInfo
import kotlinx.coroutines.flow.StateFlow

interface TrackInfoStore {

    fun setTrackInfo(trackInfo: TrackInfo?)

    fun getTrackInfo(): StateFlow<TrackInfo?>
}
