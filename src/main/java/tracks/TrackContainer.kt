package tracks

import com.app.Track
import tracksource.TrackSource

/**
 * Something that holds a list of tracks (a music set, a post...).
 */
typealias TrackContainer = TrackSource<Track>
