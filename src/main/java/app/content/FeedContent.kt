package app.content

import net.solnoto.core.model.Track
import tracksource.TrackSource

/**
 * The content of a feed element (a post, a music set or a news item): it offers its tracks.
 */
typealias FeedContent = TrackSource<Track>
