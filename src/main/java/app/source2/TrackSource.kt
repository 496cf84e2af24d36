/*
 * Fetches tracks for a genre and page number as a PageLoader in Resource.
 */
package app.source2

import resource.Resource
import app.pagination.PageLoader
import net.solnoto.core.model.Track

interface TrackSource {
    suspend fun fetchTracks(genre: String, page: Int): Resource<PageLoader<Track>>
}
