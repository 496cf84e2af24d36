/*
 * Setter and observable StateFlow for the current TrackMetaData, which is never null.
 */
package app.player.state

import app.playback.TrackMetaData
import kotlinx.coroutines.flow.StateFlow

interface TrackMetaDataStore {

    fun getTrackMetaData(): StateFlow<TrackMetaData>

    fun setTrackMetaData(trackMetaData: TrackMetaData)
}
