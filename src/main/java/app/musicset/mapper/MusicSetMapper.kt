package app.musicset.mapper

import app.common.TrackMapper
import app.musicset.dto.MusicSetDetailDto
import net.solnoto.feature.music_set.api.MusicSet
import net.solnoto.feature.music_set.data.dto.MusicSetDto
import kotlin.math.roundToInt

/**
 * Turns the music sets of the server into the sets the screens show.
 */
object MusicSetMapper {

    /**
     * A set of a list page: its tracks are not known yet, so [MusicSet.tracks] stays null.
     */
    fun toMusicSet(dto: MusicSetDto): MusicSet = toMusicSet(dto, null)

    /**
     * A set with its tracks, as the detail call returns it.
     */
    fun toMusicSet(dto: MusicSetDetailDto, trackMapper: TrackMapper): MusicSet =
        toMusicSet(dto.musicSetDto, trackMapper.map(dto.tracks))

    /**
     * The size comes in megabytes and is shown rounded to whole ones, e.g. 40.4 gives "40 MB".
     */
    private fun toMusicSet(dto: MusicSetDto, tracks: List<net.solnoto.core.model.Track>?): MusicSet =
        MusicSet(
            id = dto.id,
            name = dto.name,
            title = dto.name,
            coverUrl = dto.imageUrlSquare200,
            hqCoverUrl = dto.imageUrlTop917,
            imageOptimal = dto.imageUrlTop592,
            imageUrlTop592 = dto.imageUrlTop592,
            imageUrlTop917 = dto.imageUrlTop917,
            needToVisibleTitle = dto.isNeedToVisibleTitle,
            tracksCount = dto.tracksCount,
            size = "${dto.size.roundToInt()} MB",
            tracks = tracks,
        )
}
