/*
 * Fetches the daily playlist for a track list screen and turns the source's response into a paged
 * result for the base presenter. Before the result is returned, the view is told whether the
 * playlist is cold, based on the response's first-load flag. Tracks, message and error are copied
 * from the response as they are.
 */
package dailyplaylist

import app.pagination.PageLoader
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListPresenter
import playqueue.ChangePlayQueueUseCase
import app.result.PagedResult
import net.solnoto.core.model.Track
import playlist3.DailyPlaylistPaginationSource

internal class DailyPlaylistPresenter(
    private val getDailyPlaylistUseCase: DailyPlaylistPaginationSource,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener,
) : BaseContentListPresenter<DailyPlaylistView>(
    changePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase,
    clickDownloadTrackUseCase
), DailyPlaylistPresenterContract {

    override suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>> {
        val response = getDailyPlaylistUseCase.loadPaginationList()
        if (response.data != null) {
            // A null isFirst counts as not cold, because only an exact true is passed on to the
            // view.
            val isColdPlaylist = response.data?.isFirst
            // With no attached view the update is skipped, and the tracks are still returned.
            getView()?.updateColdPlaylistState(isColdPlaylist == true)
        }
        // When data is null, tracks are null, while message and error still come from the
        // response.
        return PagedResult(
            data = response.data?.tracks,
            message = response.message,
            error = response.error,
        )
    }
}
