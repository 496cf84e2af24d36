/*
 * Supplies one artist's tracks page by page to the shared track-list presenter, which also
 * receives the play-queue, play/pause and download handlers it is built with.
 */
package artisttracks

import app.artist.pagination.ArtistTracksRepository
import app.pagination.PageLoader
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.BaseContentListPresenter
import app.ui.tracklist.ContentListView
import app.ui.tracklist.Presenter
import playqueue.ChangePlayQueueUseCase
import app.result.PagedResult
import net.solnoto.core.model.Track

class ArtistTracksDataSource(
    private val artistId: Long,
    private val artistTracksRepository: ArtistTracksRepository,
    changePlayQueueUseCase: ChangePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    clickDownloadTrackUseCase: DownloadTrackClickListener
) : BaseContentListPresenter<ContentListView>(
    changePlayQueueUseCase,
    clickOnTrackToPlayOrPauseUseCase,
    clickDownloadTrackUseCase
), Presenter<ContentListView> {

    /**
     * Each page is requested for the artist id fixed at construction; the repository's paged
     * result is returned unchanged.
     */
    override suspend fun fetchPage(page: Int): PagedResult<PageLoader<Track>> {
        return artistTracksRepository.loadArtistTracks(artistId, page)
    }
}
