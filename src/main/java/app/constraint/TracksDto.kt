/*
 * One Gson-parsed page of tracks, with the current page number and the total page count.
 */
package app.constraint

import net.solnoto.core.model.dto.track.TrackDto
import com.google.gson.annotations.SerializedName

/**
 * Gson fills pagesCount from either the pagesCount or the pageCount key.
 */
data class TracksDto(
    @SerializedName("tracks")
    var tracks: List<TrackDto>,

    @SerializedName("page")
    var page: Int,

    @SerializedName(value = "pagesCount", alternate = ["pageCount"])
    var pagesCount: Int
)
