package com.app.tools

import android.app.Activity
import api.ApiServiceProvider
import com.app.App
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import java.net.URLEncoder

/**
 * Finds the catalogue's tracks for a query, as the search does, for a screen that lets the user
 * pick one (a live set's proposal).
 */
class TrackNavigator(private val activity: Activity) {

    /** The ids of the tracks found for the query, best match first. */
    fun find(query: String): Single<List<Long>> = Single.fromCallable {
        val service = ApiServiceProvider.createApiService(activity.application as App)
        val response = runBlocking { service.search(URLEncoder.encode(query, "UTF-8"), "0", "track", null) }
        response?.tracks.orEmpty().map { it.id }
    }
}
