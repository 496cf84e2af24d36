package com.app.obrelio

import com.app.feed.model.MusicSetBean
import net.solnoto.feature.music_set.data.dto.MusicSetDto

/**
 * Turns the music sets of a server page into the beans the list shows.
 */
class MusicSetMapper {

    fun map(dto: MusicSetDto): MusicSetBean = MusicSetBean(
        dto.id,
        dto.name,
        dto.tracksCount,
        dto.imageUrlTop592,
        dto.imageUrlSquare200,
        dto.imageUrlTop917,
        dto.isNeedToVisibleTitle,
        dto.url
    )

    fun map(dtos: List<MusicSetDto>): List<MusicSetBean> = dtos.map { map(it) }
}
