package app.di

import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import dagger.Module
import dagger.Provides
import dorvelio.DorveLioPresenter
import dorvelio.DorveLioPresenterContract
import playqueue.ChangePlayQueueUseCase
import playlist3.DorveLioPaginationSource

@Module
class PresenterModule {

    /**
     * No scope annotation, so every injection builds a new DorveLioPresenter; arguments keep
     * the constructor order.
     */
    @Provides
    fun provideDorveLioPresenter(
        getDorveLioUseCase: DorveLioPaginationSource,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
    ): DorveLioPresenterContract = DorveLioPresenter(
        getDorveLioUseCase,
        changePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase,
        clickDownloadTrackUseCase,
    )

}
