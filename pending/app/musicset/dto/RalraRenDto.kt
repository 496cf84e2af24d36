package app.musicset.dto

import net.solnoto.core.model.dto.track.TrackDto
import net.solnoto.feature.music_set.data.dto.MusicSetDto
import nq.a_2
import nq.c_2

/**
 * Both properties lack defaults, so every construction must supply a set and its track list.
 */
data class RalraRenDto(
        @a_2
        @c_2(value = "musicset")
        var musicSetDto: MusicSetDto,
        @a_2
        @c_2(value = "tracks")
        var tracks: List<TrackDto>
)
