package app.data

import app.page.TracksPage
import app.pagination.MutablePageCursor
import app.pagination.PagedChunk
import app.pagination.PageRequest
import app.pagination.PaginationDataSource
import app.result.PagedResult
import net.solnoto.core.model.Track

/**
 * Loads the later pages of a main music list (fresh, top or a genre's tracks) through [fetch],
 * which takes the page number as text.
 */
class MainMusicPageDataSource(
    private val fetch: suspend (page: String) -> PagedResult<TracksPage?>
) : PaginationDataSource<Track, MutablePageCursor> {

    /**
     * The fresh tracks of [dataSource].
     */
    constructor(dataSource: MainMusicDataSource) : this({ page ->
        dataSource.getTopOrFreshTracks(page = page, mode = "fresh")
    })

    override suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<Track, MutablePageCursor>> {
        val result = fetch(page.requestedPage.toString())
        val tracksPage = result.data ?: return PagedResult(message = result.message, error = result.error)
        return PagedResult(
            PagedChunk(
                tracksPage.items,
                MutablePageCursor(currentPage = tracksPage.currentPage, lastPage = tracksPage.lastPage)
            )
        )
    }
}
