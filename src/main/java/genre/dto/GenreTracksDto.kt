/*
 * Gson-mapped page of tracks for one genre, carrying the page number and total page count for
 * paging.
 */
package genre.dto

import com.google.gson.annotations.SerializedName
import net.solnoto.core.model.dto.track.TrackDto

data class GenreTracksDto(
    @SerializedName("genreId") val genreId: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("pagesCount") val pagesCount: Int,
    @SerializedName("tracks") val tracks: List<TrackDto>
)
