/*
 * Outside objects the top tracks component needs from its host.
 */
package app.toptracks

import app.common.TrackMapper
import retrofit2.Retrofit

interface TopTracksDependencies {
    fun getRetrofit(): Retrofit

    fun getTrackMapper(): TrackMapper
}
