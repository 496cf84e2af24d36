/*
 * Fetches the user's geo info on the IO dispatcher and returns it as a PagedResult instead of
 * throwing.
 */
package app.usergeo

import app.billing2.UserGeo
import app.player.state.TrackInfoFetcher
import auth.AuthSession
import app.result.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserGeoRepository(
        private val api: UserGeoApi,
        private val token: AuthSession
) : TrackInfoFetcher {

    override suspend fun fetchPlaybackInfo(): PagedResult<UserGeo> = withContext(Dispatchers.IO) {

        // A failure while getting the token or calling the API returns early with the exception's
        // message and the exception.
        val response = try {
            api.fetchUserGeo(token.getToken().accessToken)
        } catch (e: Exception) {
            return@withContext PagedResult<UserGeo>(message = e.message, error = e)
        }


        // A failure while converting the DTO to UserGeo is wrapped the same way.
        try {
            PagedResult<UserGeo>(data = response.toUserGeo())
        } catch (e: Exception) {
            PagedResult<UserGeo>(message = e.message, error = e)
        }
    }
}
