package app.common

import net.solnoto.core.model.Artist
import net.solnoto.core.model.LyricInfo
import net.solnoto.core.model.Track
import net.solnoto.core.model.dto.track.TrackDto

/**
 * Turns the tracks of a server response into the tracks the screens and the player use.
 */
class TrackMapper {

    fun map(dto: TrackDto): Track {
        val track = Track(WHERE_FROM_SERVICE, dto.id)
        track.title = dto.name
        track.duration = dto.duration
        track.imageUrl = dto.trackImageUrl
        track.setBitrate(dto.bitrate.toString())
        track.isArtistForeignAgent = dto.isArtistForeignAgent
        track.explicit = dto.explicitDto.trackContentTags.map { it.name }
        track.lyrics = dto.lyricsDto.lyricsList.map { LyricInfo(it.id, it.type) }
        track.artist = Artist(
            dto.artistId, dto.artistName,
            dto.artistImageUrlSquare100, dto.artistImageUrlSquare250,
            dto.artistImageUrlSquare800, dto.artistImageUrlTop917
        )
        return track
    }

    fun map(dtos: List<TrackDto>): List<Track> = dtos.map { map(it) }

    companion object {
        /**
         * Tracks the service returned (as opposed to local files).
         */
        private const val WHERE_FROM_SERVICE = 1
    }
}
