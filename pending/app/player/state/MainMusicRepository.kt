package app.player.state

import app.data.MainMusicDataSource
import app.data.MainMusicPageDataSource
import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import app.result.PagedResult
import net.solnoto.core.model.Track

class MainMusicRepository(
    private val trackDataSource: MainMusicDataSource
) {

    suspend fun loadFreshTracks(
        page: String,
    ): PagedResult<PageLoader<Track>> {
        // The first page is loaded here so its paging values can seed the cursor.
        val result = trackDataSource.getTopOrFreshTracks(page = page, mode = "fresh")
        val pageResult = result.data
        return if (pageResult != null) {
            // Later pages load through MainMusicPageDataSource, starting from this cursor.
            PagedResult(
                CoroutinePaginationList(
                    MainMusicPageDataSource(trackDataSource),
                    MutablePageCursor(
                        currentPage = pageResult.currentPage,
                        linkToNextPage = pageResult.lastPage
                    ),
                    pageSize = pageResult.pageSize
                )
            )
        } else {
            // Without page data, the data source's error is passed on as is.
            PagedResult(error = result.error)
        }
    }
}
