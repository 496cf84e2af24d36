/*
 * Pages through music sets by search query, the general list or a named compilation, and returns
 * each as a PageLoader wrapped in a Resource.
 */
package app.musicset.repository

import app.pagination.PageLoader
import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

interface MusicSetsRepository {

    suspend fun searchMusicSets(query: String, page: Int, limit: Int): Resource<PageLoader<MusicSet>>

    suspend fun getMusicSets(page: Int): Resource<PageLoader<MusicSet>>

    suspend fun getCompilationMusicSets(
        compilation: String,
        page: Int,
    ): Resource<PageLoader<MusicSet>>
}
