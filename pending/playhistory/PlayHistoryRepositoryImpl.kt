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
            // The first page is already in items, so the cursor starts at 1. Later pages are
            // fetched with the same searchText.
            PagedResult(
                data = CoroutinePaginationList(
                    dataSource = PlayHistoryPaginationDataSource(playHistoryDataSource, searchText),
                    cursor = MutablePageCursor(page = 1),
                    items = tracks
                )
            )
        } else {
            // No track list means an error result, whose last value is passed on unchanged.
            PagedResult(error = result.error)
        }
    }

    override suspend fun clear() {
        playHistoryDataSource.clear()
    }
}
