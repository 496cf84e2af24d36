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
                        lastPage = pageResult.lastPage
                    ),
                    alreadyLoadedItems = pageResult.items
                )
            )
        } else {
            // Without page data, the data source's error is passed on as is.
            PagedResult(error = result.error)
        }
    }

    /**
     * The page [page] of the top tracks, as a list that loads the later pages on demand (added
     * for the top list).
     */
    suspend fun loadTopTracks(page: String): PagedResult<PageLoader<Track>> =
        toPageLoader(trackDataSource.getTopOrFreshTracks(page = page, mode = "top")) {
            trackDataSource.getTopOrFreshTracks(page = it, mode = "top")
        }

    /**
     * The page [page] of the tracks of the genre [genreId], as a list that loads the later pages
     * on demand (added for the genre list).
     */
    suspend fun loadGenreTracks(genreId: String, page: String): PagedResult<PageLoader<Track>> =
        toPageLoader(trackDataSource.getGenreTracks(genreId, page)) {
            trackDataSource.getGenreTracks(genreId, it)
        }

    private fun toPageLoader(
        result: PagedResult<app.page.TracksPage?>,
        fetch: suspend (page: String) -> PagedResult<app.page.TracksPage?>
    ): PagedResult<PageLoader<Track>> {
        val pageResult = result.data ?: return PagedResult(error = result.error)
        return PagedResult(
            CoroutinePaginationList(
                MainMusicPageDataSource(fetch),
                MutablePageCursor(currentPage = pageResult.currentPage, lastPage = pageResult.lastPage),
                alreadyLoadedItems = pageResult.items
            )
        )
    }
}
