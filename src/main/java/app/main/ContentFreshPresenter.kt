/*
 * Supplies pages of tracks to the shared content list presenter; play, download and play-queue
 * handling are passed to the base class.
 */
package app.main

import app.domain.interactors.TrackPageRepository
import app.result.PagedResult
import app.pagination.PageLoader
import playqueue.ChangePlayQueueUseCase
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListPresenter
import app.ui.tracklist.ContentListView
import net.solnoto.core.model.Track

class ContentFreshPresenter(
    private val mainMusicInteractor: TrackPageRepository,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener
) : BaseContentListPresenter<ContentListView>(
    changePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase,
    clickDownloadTrackUseCase
) {
    /**
     * The numeric page index is sent as text, so page 2 is requested as "2".
     */
    override suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>> {
        return mainMusicInteractor.loadTracksPage(page.toString())
    }
}
