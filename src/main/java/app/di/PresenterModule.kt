/*
 * Dagger module that supplies the daily-playlist presenter contract by wiring a pagination source,
 * a play-queue use case and two track click listeners into a DailyPlaylistPresenter.
 */
package app.di

import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import dagger.Module
import dagger.Provides
import dailyplaylist.DailyPlaylistPresenter
import dailyplaylist.DailyPlaylistPresenterContract
import playqueue.ChangePlayQueueUseCase
import playlist3.DailyPlaylistPaginationSource

@Module
class PresenterModule {

    /**
     * There is no scope annotation, so Dagger builds a new presenter on each injection; the
     * arguments are passed in their declared order.
     */
    @Provides
    fun provideDailyPlaylistPresenter(
        getDailyPlaylistUseCase: DailyPlaylistPaginationSource,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
    ): DailyPlaylistPresenterContract = DailyPlaylistPresenter(
        getDailyPlaylistUseCase,
        changePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase,
        clickDownloadTrackUseCase,
    )

}
