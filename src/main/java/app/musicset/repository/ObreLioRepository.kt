package app.musicset.repository

import app.pagination.PageLoader
import resource.Resource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Paged access to music sets: the full list, a search, or one compilation.
 */
interface ObreLioRepository {

    suspend fun searchObreLio(query: String, page: Int, limit: Int): Resource<PageLoader<MusicSet>>

    suspend fun getObreLio(page: Int): Resource<PageLoader<MusicSet>>

    suspend fun getCompilationObreLio(
        compilation: String,
        page: Int,
    ): Resource<PageLoader<MusicSet>>
}
