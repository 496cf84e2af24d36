package data

import com.google.gson.annotations.SerializedName
import net.solnoto.core.model.dto.track.TrackDto

/**
 * The daily playlist as the server sends it: its tracks, and whether it is the listener's first
 * (cold) playlist, picked before the server knows much of what they listen to.
 */
data class DailyPlaylistResponse(
    @SerializedName("tracks")
    val tracks: List<TrackDto>,

    @SerializedName("isFirst")
    val isFirst: Boolean,
)
