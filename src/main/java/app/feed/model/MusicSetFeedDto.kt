/*
 * Describes a music set in the feed as Gson reads it. Every field carries @Expose, so a Gson
 * instance restricted to exposed fields still reads all of them. Each field is mapped to the JSON
 * key named in its annotation.
 */
package app.feed.model

import net.solnoto.core.model.dto.track.TrackDto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * for this class.
 */
data class MusicSetFeedDto(
    @Expose
    @SerializedName("id")
    val id: Long = 0,
    @Expose
    @SerializedName("name")
    val name: String = "",
    @Expose
    @SerializedName("url")
    val url: String = "",
    @Expose
    @SerializedName("about")
    val about: String = "",
    @Expose
    @SerializedName("imageUrlTop592")
    val imageUrlTop592: String = "",
    @Expose
    @SerializedName("imageUrlTop917")
    val imageUrlTop917: String = "",
    @Expose
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @Expose
    @SerializedName("size")
    val size: Double = 0.0,
    @Expose
    @SerializedName("tracksCount")
    val tracksCount: Int = 0,
    @Expose
    @SerializedName("displayTitlePage")
    val isTitleShow: Boolean = true,
    @Expose
    @SerializedName("tracks")
    val tracks: List<TrackDto> = listOf(),
)
