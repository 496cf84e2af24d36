package toptracks

import app.pagination.PageLoader
import app.result.PagedResult
import app.toptracks.TopTracksRepository
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListPresenter
import app.ui.tracklist.ContentListView
import net.solnoto.core.model.Track
import playqueue.ChangePlayQueueUseCase

/**
 * Lists the chart of the most played tracks page by page; play, queue and download clicks are
 * passed to the base presenter.
 */
class TopTracksViewModel(
    private val topRepository: TopTracksRepository,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener
) : BaseContentListPresenter<ContentListView>(
    changePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase,
    clickDownloadTrackUseCase
) {
    override suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>> =
        topRepository.loadTopTracks(page)
}
