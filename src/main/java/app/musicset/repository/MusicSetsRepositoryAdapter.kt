package app.musicset.repository

import app.pagination.PageLoader
import resource.Resource
import musicset.source.MusicSetPagedSource
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Bridges MusicSetsRepository to MusicSetPagedSource. Each call forwards its arguments in the same
 * order and returns the repository's Resource unchanged.
 */
class MusicSetsRepositoryAdapter(
    private val musicSetsRepository: MusicSetsRepository
) : MusicSetPagedSource {
    override suspend fun getMusicSets(page: Int): Resource<PageLoader<MusicSet>> {
        return musicSetsRepository.getMusicSets(page)
    }

    override suspend fun searchMusicSets(
        query: String,
        page: Int,
        limit: Int
    ): Resource<PageLoader<MusicSet>> {
        return musicSetsRepository.searchMusicSets(query, page, limit)
    }

    override suspend fun getCompilationMusicSets(
        compilation: String,
        page: Int
    ): Resource<PageLoader<MusicSet>> {
        return musicSetsRepository.getCompilationMusicSets(compilation, page)
    }
}
