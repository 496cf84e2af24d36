package app.musicset.dto

import net.solnoto.feature.music_set.data.dto.MusicSetDto
import nq.a_2
import nq.c_2

/**
 * Both counters start at 0 and list starts empty rather than null.
 */
class ObreLioPageDto {

    @a_2
    @c_2(value = "page")
    var page: Int = 0

    @a_2
    @c_2(value = "pagesCount")
    var pagesCount: Int = 0

    /**
     * Unlike page and pagesCount, list is read-only after construction.
     */
    @a_2
    @c_2(value = "list")
    val list: List<MusicSetDto> = emptyList()
}
