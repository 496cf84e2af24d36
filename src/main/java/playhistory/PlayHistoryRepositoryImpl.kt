package playhistory

import net.solnoto.core.model.Track
import app.pagination.CoroutinePaginationList
import app.pagination.MutablePageCursor
import app.pagination.PageLoader
import app.result.PagedResult

class PlayHistoryRepositoryImpl(
    private val playHistoryDataSource: PlayHistoryDataSource
) : PlayHistoryRepository {

    override suspend fun removeTrack(track: Track) {
        playHistoryDataSource.removeTrack(track)
    }

    override suspend fun loadTrackList(searchText: String?): PagedResult<PageLoader<Track>> {
        val result: PagedResult<List<Track>> = playHistoryDataSource.getTracks(searchText)
        val tracks: List<Track>? = result.data
        return if (tracks != null) {
            // The whole history (at most PlayHistoryDao.MAX_HISTORY_SIZE tracks) is this one page,
            // already in items, so the cursor starts at its last page 1.
            PagedResult(
                data = CoroutinePaginationList(
                    dataSource = PlayHistoryPaginationDataSource(playHistoryDataSource, searchText),
                    pageList = MutablePageCursor(currentPage = 1, lastPage = 1),
                    alreadyLoadedItems = tracks
                )
            )
        } else {
            // No track list means an error result, whose error is passed on unchanged.
            PagedResult(error = result.error)
        }
    }

    override suspend fun clear() {
        playHistoryDataSource.clear()
    }
}
