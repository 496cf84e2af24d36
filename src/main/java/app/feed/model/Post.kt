/*
 * Holds a feed post: its display data plus a track list, which the track source interface returns.
 */
package app.feed.model

import net.solnoto.core.model.Track
import tracksource.TrackSource

data class Post(
    val postPresentation : PostPresentation,
    private var tracks : List<Track>
) : TrackSource<Track> {

    override fun getTracks(): List<Track> = tracks
}
