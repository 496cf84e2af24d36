/*
 * Holds a music set ready for display that also acts as a track source: getTracks returns the
 * track list, whose property getter is renamed so it does not clash with getTracks.
 */
package app.feed.model

import net.solnoto.core.model.Track
import tracksource.TrackSource

data class MusicSetModel(
    val id: Long,
    val name: String,
    val tracksCount: Int,
    val imageOptimal: String,
    val isNeedToVisibleTitle: Boolean,
    @get:JvmName("tracksList") val tracks: List<Track>
) : TrackSource<Track> {
    override fun getTracks(): List<Track> = tracks
}
