/*
 * Fetches a UserGeo, with any failure carried in the PagedResult.
 */
package app.player.state

import app.billing2.UserGeo
import app.result.PagedResult

interface TrackInfoFetcher {

    suspend fun fetchPlaybackInfo(): PagedResult<UserGeo>
}
