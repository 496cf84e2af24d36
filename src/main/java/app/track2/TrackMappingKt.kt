/*
 * Copies artist ids and images, track image, bitrate, quality and constraint rules from a server
 * TrackDto onto an existing Track in place, leaving its other fields as they were.
 */
package app.track2

import app.track.TrackQualityMapper
import net.solnoto.core.model.Track
import net.solnoto.core.model.dto.track.TrackDto
import scanning.ConstraintRulesFactory

fun Track.applyDto(responseTrack: TrackDto) {
    artist.setId(responseTrack.artistId)
    artist.setImageUrlSquare100(responseTrack.artistImageUrlSquare100)
    artist.setImageUrlSquare250(responseTrack.artistImageUrlSquare250)
    artist.setImageUrlTop917(responseTrack.artistImageUrlTop917)
    setImageUrl(responseTrack.trackImageUrl)
    // The numeric bitrate is stored as its decimal string.
    setBitrate(responseTrack.bitrate.toString())
    setQuality(TrackQualityMapper.map(responseTrack.explicitDto))
    setConstraintRules(ConstraintRulesFactory.createConstraintRules(responseTrack))
    setArtistForeignAgent(responseTrack.isArtistForeignAgent)
}
