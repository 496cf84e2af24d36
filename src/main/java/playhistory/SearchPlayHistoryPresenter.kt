/*
 * Presenter that loads play-history tracks filtered by a stored search text. search stores the
 * text and refreshes, and fetchPage ignores the page number and reloads the whole result for the
 * current text. Empty or null text loads the unfiltered history. Otherwise the text is escaped
 * with the database helper, and a null or blank escaped result becomes a 404 error, which
 * onLoadError turns into the empty view.
 */
package playhistory

import app.core.TrackDatabase
import app.ui.tracklist.BaseContentListPresenter
import app.ui.tracklist.SearchPresenter
import app.ui.tracklist.SearchResultsView
import net.solnoto.core.model.Track
import app.pagination.PageLoader
import playqueue.ChangePlayQueueUseCase
import response.ErrorResponse2
import app.result.PagedResult
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener

class SearchPlayHistoryPresenter(
    private val playHistoryRepository: PlayHistoryRepository,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener
) : BaseContentListPresenter<SearchResultsView>(changePlayQueueUseCase, clickOnTrackToPlayOrPauseUseCase, clickDownloadTrackUseCase), SearchPresenter {

    private var searchText: String? = null

    private suspend fun loadTracks(searchText: String): PagedResult<PageLoader<Track>> {
        val searchString: String = TrackDatabase.escapeSqlString(searchText)
            ?: return PagedResult(error = ErrorResponse2(404))

        // A blank escaped query is answered with 404, which shows the empty view, instead of
        // querying the repository.
        return if (searchString.isNotBlank()) {
            playHistoryRepository.loadTrackList(searchString as String?)
        } else {
            PagedResult(error = ErrorResponse2(404))
        }
    }

    // Code 404 means there is nothing to show for the query
    private fun handleErrorCode(code: Int) {
        when (code) {
            404 -> getView()?.showEmpty()
        }
    }

    private suspend fun loadForQuery(searchText: String?): PagedResult<PageLoader<Track>> {
        // Null and empty mean no filter, but whitespace-only text is not empty and goes to
        // loadTracks.
        return if (searchText.isNullOrEmpty()) {
            loadUnfiltered()
        } else {
            loadTracks(searchText)
        }
    }

    private suspend fun loadUnfiltered(): PagedResult<PageLoader<Track>> {
        return playHistoryRepository.loadTrackList()
    }

    override suspend fun search(searchText: String?) {
        this.searchText = searchText
        refresh()
    }

    override suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>> {
        return loadForQuery(searchText)
    }

    override fun onLoadError(error: Throwable) {
        // Other throwables fall through the when and are ignored here.
        when (error) {
            is ErrorResponse2 -> handleErrorCode(error.code)
        }
    }

    /**
     * Loads right away with whatever search text was stored earlier, which is null before the
     * first search.
     */
    override fun attach(view: SearchResultsView) {
        super.attach(view)
        refresh()
    }
}
