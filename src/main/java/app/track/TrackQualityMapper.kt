package app.track

import app.common.TrackMapper
import app.constraint.TracksDto
import app.page.TracksPage
import net.solnoto.core.model.Track
import net.solnoto.core.model.dto.track.ExplicitDto
import net.solnoto.core.model.dto.track.TrackDto

/**
 * Static access to the mapping of server tracks, for the places that hold no [TrackMapper].
 */
object TrackQualityMapper {

    private val trackMapper = TrackMapper()

    fun toTracks(tracks: List<TrackDto>): List<Track> = trackMapper.map(tracks)

    /**
     * The track's content tags as one text, the tag names joined by commas ("" when it has none).
     */
    fun map(explicit: ExplicitDto): String = explicit.trackContentTags.joinToString(",") { it.name }

    /**
     * A page of the server's track list, or null when the server sent no body.
     */
    fun map(response: TracksDto?): TracksPage? = response?.let {
        TracksPage(trackMapper.map(it.tracks), it.page, it.pagesCount, it.tracks.size)
    }

    /**
     * One server track as the track the screens and the player use.
     */
    fun toTrack(track: TrackDto): Track = trackMapper.map(track)
}
