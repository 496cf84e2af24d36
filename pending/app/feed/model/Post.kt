package app.feed.model

import net.solnoto.core.model.Track
import tracks.TrackSource

data class Post(
    val postPresentation : PostPresentation,
    private var tracks : List<Track>
) : TrackSource {

    /**
     * Returns the constructor list itself; data class equality compares tracks too.
     */
    override fun getTracks(): List<Track> = tracks
}
