package app.feed.model

import app.content.TrackSource
import net.solnoto.core.model.Track

/**
 * Its tracks satisfy TrackSource; the DTO mapper always sets isNeedToVisibleTitle false.
 */
data class MusicSetModel(
    val id: Long,
    val name: String,
    val tracksCount: Int,
    val imageOptimal: String,
    val isNeedToVisibleTitle: Boolean,
    override val tracks: List<Track>
) : TrackSource
