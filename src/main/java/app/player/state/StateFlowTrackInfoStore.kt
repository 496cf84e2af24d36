package app.player.state

import app.playback.TrackInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the info of the track the player is on in memory; null until the player is on a track.
 */
class StateFlowTrackInfoStore : TrackInfoStore {

    private val trackInfo = MutableStateFlow<TrackInfo?>(null)

    override fun setTrackInfo(trackInfo: TrackInfo?) {
        this.trackInfo.value = trackInfo
    }

    override fun getTrackInfo(): StateFlow<TrackInfo?> = trackInfo.asStateFlow()
}
