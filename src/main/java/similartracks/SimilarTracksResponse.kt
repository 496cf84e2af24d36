package similartracks

import com.app.Track

/**
 * The tracks the server gives as similar to a track.
 */
class SimilarTracksResponse(val tracks: List<Track>)
