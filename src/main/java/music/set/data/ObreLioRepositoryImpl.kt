package music.set.data

import app.musicset.model.ObreLioPage
import app.musicset.repository.ObreLioRepository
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
class ObreLioRepositoryImpl(
    private val obreLioDataSource: ObreLioDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ObreLioRepository {

    override suspend fun searchObreLio(
        query: String,
        page: Int,
        limit: Int,
    ): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        obreLioDataSource.getObreLioByQuery(query, page, limit)
            .toPageLoader(ObreLioByQueryPaginationDataSource(query, obreLioDataSource))
    }

    override suspend fun getObreLio(page: Int): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        obreLioDataSource.getObreLioPage(page)
            .toPageLoader(ObreLioListPaginationDataSource(obreLioDataSource))
    }

    override suspend fun getCompilationObreLio(
        compilation: String,
        page: Int,
    ): Resource<PageLoader<MusicSet>> = withContext(ioDispatcher) {
        obreLioDataSource.getObreLioByCompilation(compilation, page)
            .toPageLoader(ObreLioByCompilationPaginationDataSource(compilation, obreLioDataSource))
    }

    /**
     * The cursor starts at the loaded page, with its sets as the items already loaded.
     */
    private fun Resource<ObreLioPage>.toPageLoader(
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
    private class ObreLioListPaginationDataSource(
        private val obreLioDataSource: ObreLioDataSource,
    ) : PaginationDataSource<MusicSet, MutablePageCursor> {
        override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<MusicSet, MutablePageCursor>> {
            val pagedResult = obreLioDataSource.getObreLioPage(page.requestedPage).toPagedResult()
            val obreLioPage = pagedResult.data
            return if (obreLioPage != null) {
                PagedResult(
                    data = PagedChunk(
                        items = obreLioPage.items,
                        pageList = MutablePageCursor(
                            currentPage = obreLioPage.currentPage,
                            lastPage = obreLioPage.lastPage,
                        ),
                    )
                )
            } else {
                PagedResult(error = pagedResult.error)
            }
        }
    }
}
