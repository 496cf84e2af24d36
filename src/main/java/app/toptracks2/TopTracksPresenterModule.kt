/*
 * Builds a TopTracksViewModel by handing the repository, the play-queue use case and both track
 * click listeners straight to its constructor; nothing else is created or stored.
 */
package app.toptracks2

import playqueue.ChangePlayQueueUseCase
import app.toptracks.TopTracksRepository
import toptracks.TopTracksViewModel
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener

class TopTracksPresenterModule {

    fun providePresenter(
        topRepository: TopTracksRepository,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener
    ): TopTracksViewModel {
        // Arguments are passed by position, so they must follow TopTracksViewModel's constructor
        // order.
        return TopTracksViewModel(
            topRepository,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase
        )
    }
}
