/*
 * Holds a news item: its preview image, title, block content and tracks, which it hands out as a
 * track source.
 */
package app.feed.model

import net.solnoto.core.model.Track
import tracksource.TrackSource

data class News(
    private val id    : String,
    val imagePreview  : String,
    val title         : String,
    val contentJson   : NewsInnerContent,
    private var tracks: List<Track>
) : TrackSource<Track> {
    override fun getTracks(): List<Track> = tracks
}
