package app.search

import com.app.data.dto.ArtistDto
import com.google.gson.annotations.SerializedName
import net.solnoto.core.model.dto.track.TrackDto

/**
 * Reply of the search call: one page of found tracks with the paging numbers, the artist that
 * matches the query (null when none does), other matching artists, and the suggested queries.
 * The page count is read from either pagesCount or the alternate pageCount key.
 */
data class SearchResponse(
    @SerializedName("tracks") val tracks: List<TrackDto> = emptyList(),
    @SerializedName("page") val page: Int = 0,
    @SerializedName(value = "pagesCount", alternate = ["pageCount"]) val pagesCount: Int = 0,
    @SerializedName("artist") val artist: ArtistDto? = null,
    @SerializedName("artists") val artists: List<ArtistDto> = emptyList(),
    @SerializedName("suggestList") val suggestList: List<String> = emptyList()
)
