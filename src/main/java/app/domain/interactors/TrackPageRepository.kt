/*
 * Contract for loading one page of tracks by a string page key.
 */
package app.domain.interactors

import app.pagination.PageLoader
import app.result.PagedResult
import net.solnoto.core.model.Track

interface TrackPageRepository {
    suspend fun loadTracksPage(page: String): PagedResult<PageLoader<Track>>
}
