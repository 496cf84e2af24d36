package app.musicset.dto

import net.solnoto.feature.music_set.data.dto.MusicSetDto
import nq.a_2
import nq.c_2

/**
 * Every property has a default, so the class can be built with no arguments: no name, page 0 of 0,
 * empty list.
 */
data class ObreLioCompilationDto(
    @a_2
    @c_2(value = "compilationName")
    val compilationName: String? = null,

    @a_2
    @c_2(value = "page")
    val page: Int = 0,

    @a_2
    @c_2(value = "pagesCount")
    val pagesCount: Int = 0,

    @a_2
    @c_2(value = "list")
    val list: List<MusicSetDto> = emptyList()
)
