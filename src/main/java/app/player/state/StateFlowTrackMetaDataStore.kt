package app.player.state

import app.playback.TrackMetaData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the texts and artwork of the track the player is on in memory; empty until the player
 * reports them.
 */
class StateFlowTrackMetaDataStore : TrackMetaDataStore {

    private val trackMetaData = MutableStateFlow(TrackMetaData.EMPTY)

    override fun getTrackMetaData(): StateFlow<TrackMetaData> = trackMetaData.asStateFlow()

    override fun setTrackMetaData(trackMetaData: TrackMetaData) {
        this.trackMetaData.value = trackMetaData
    }
}
