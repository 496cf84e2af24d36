package app.feed.model

import net.solnoto.core.model.dto.track.TrackDto
import nq.a_2
import nq.c_2

/**
 * Every property has a default, so the class builds with no arguments. displayTitlePage maps to
 * isTitleShow, which defaults to true.
 */
data class MusicSetFeedDto(
    @a_2
    @c_2("id")
    val id: Long = 0,
    @a_2
    @c_2("name")
    val name: String = "",
    @a_2
    @c_2("url")
    val url: String = "",
    @a_2
    @c_2("about")
    val about: String = "",
    @a_2
    @c_2("imageUrlTop592")
    val imageUrlTop592: String = "",
    @a_2
    @c_2("imageUrlTop917")
    val imageUrlTop917: String = "",
    @a_2
    @c_2("imageUrl")
    val imageUrl: String = "",
    @a_2
    @c_2("size")
    val size: Double = 0.0,
    @a_2
    @c_2("tracksCount")
    val tracksCount: Int = 0,
    @a_2
    @c_2("displayTitlePage")
    val isTitleShow: Boolean = true,
    @a_2
    @c_2("tracks")
    val tracks: List<TrackDto> = listOf(),
)
