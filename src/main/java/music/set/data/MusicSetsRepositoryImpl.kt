package music.set.data

import app.musicset.model.MusicSetsPage
import app.musicset.repository.MusicSetsRepository
import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import app.pagination.PageRequest
import app.pagination.PagedChunk
import app.pagination.PaginationDataSource
import app.result.PagedResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.feature.music_set.api.MusicSet
import resource.Resource
import resource.toPagedResult

/**
 * Loads the first page of sets on [ioDispatcher] and hands it out as a page loader whose later
 * pages come from the same kind of request (the list, the search or the compilation).
 */
class MusicSetsRepositoryImpl(
    private val musicSetsDataSource: MusicSetsDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MusicSetsRepository {

    override suspend fun searchMusicSets(
        query: String,
        page: Int,
        limit: Int,
    ): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        musicSetsDataSource.getMusicSetsByQuery(query, page, limit)
            .toPageLoader(MusicSetsByQueryPaginationDataSource(query, musicSetsDataSource))
    }

    override suspend fun getMusicSets(page: Int): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        musicSetsDataSource.getMusicSetsPage(page)
            .toPageLoader(MusicSetsListPaginationDataSource(musicSetsDataSource))
    }

    override suspend fun getCompilationMusicSets(
        compilation: String,
        page: Int,
    ): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        musicSetsDataSource.getMusicSetsByCompilation(compilation, page)
            .toPageLoader(MusicSetsByCompilationPaginationDataSource(compilation, musicSetsDataSource))
    }

    /**
     * The cursor starts at the loaded page, with its sets as the items already loaded.
     */
    private fun Resource<MusicSetsPage>.toPageLoader(
        nextPages: PaginationDataSource<MusicSet, MutablePageCursor>,
    ): Resource<PageLoader<MusicSet>> = when (this) {
        is Resource.Success -> Resource.Success(
            data?.let {
                CoroutinePaginationList(
                    nextPages,
                    MutablePageCursor(it.currentPage, it.lastPage),
                    it.items,
                )
            }
        )
        is Resource.ErrorResource -> Resource.ErrorResource(exception)
    }

    /**
     * Later pages of the whole list of sets.
     */
    private class MusicSetsListPaginationDataSource(
        private val musicSetsDataSource: MusicSetsDataSource,
    ) : PaginationDataSource<MusicSet, MutablePageCursor> {
        override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
            val pagedResult = musicSetsDataSource.getMusicSetsPage(page.requestedPage).toPagedResult()
            val musicSetsPage = pagedResult.data
            return if (musicSetsPage != null) {
                PagedResult(
                    data = PagedChunk(
                        items = musicSetsPage.items,
                        pageList = MutablePageCursor(
                            currentPage = musicSetsPage.currentPage,
                            lastPage = musicSetsPage.lastPage,
                        ),
                    )
                )
            } else {
                PagedResult(error = pagedResult.error)
            }
        }
    }
}
