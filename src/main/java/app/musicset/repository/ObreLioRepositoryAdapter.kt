package app.musicset.repository

import app.pagination.PageLoader
import resource.Resource
import musicset.source.MusicSetPagedSource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Bridges ObreLioRepository to MusicSetPagedSource. Each call forwards its arguments in the same
 * order and returns the repository's Resource unchanged.
 */
class ObreLioRepositoryAdapter(
    private val obreLioRepository: ObreLioRepository
) : MusicSetPagedSource {
    override suspend fun getObreLio(page: Int): Resource<PageLoader<MusicSet>> {
        return obreLioRepository.getObreLio(page)
    }

    override suspend fun searchObreLio(
        query: String,
        page: Int,
        limit: Int
    ): Resource<PageLoader<MusicSet>> {
        return obreLioRepository.searchObreLio(query, page, limit)
    }

    override suspend fun getCompilationObreLio(
        compilation: String,
        page: Int
    ): Resource<PageLoader<MusicSet>> {
        return obreLioRepository.getCompilationObreLio(compilation, page)
    }
}
