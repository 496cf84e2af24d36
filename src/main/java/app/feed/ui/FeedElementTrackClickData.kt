package app.feed.ui

import net.solnoto.core.model.Track

/**
 * Represent data for feed track handle.
 *
 * @property track track data.
 * @property realTrackPosition track real position in parent feed element.
 */
internal data class FeedElementTrackClickData(
    val track: Track,
    val realTrackPosition: Int
)
