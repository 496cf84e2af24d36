/*
 * Builds the feed's objects by direct construction, with a new instance on every call: a coroutine
 * data source over ApiService, an interactor from the application context and that data source,
 * and a presenter exposed as FeedPresenter. Nothing is cached, so sharing one data source between
 * interactors requires passing the same instance in.
 */
package app.di3

import android.content.Context
import app.core.NetworkConnectionRepository
import app.feed.data.FeedElementDataSourceCoroutineImpl
import app.feed.presentation.FeedElementPresenter
import app.feed.presentation.FeedPresenter
import app.network.ApiService
import app.track.click.PlayTrackClickListener
import playqueue.ChangePlayQueueUseCase
import app.player.FeedInteractor

class FeedModule {

    fun provideInteractor(
        applicationContext: Context,
        dataSourceCoroutine : FeedElementDataSourceCoroutineImpl
    ): FeedInteractor {
        return FeedInteractor(applicationContext, dataSourceCoroutine)
    }

    fun provideDataSourceCoroutine(
        solnotoApi: ApiService
    ): FeedElementDataSourceCoroutineImpl {
        return FeedElementDataSourceCoroutineImpl(solnotoApi)
    }

    fun providePlayerController(
        interactor: FeedInteractor,
        netConnectionRepository: NetworkConnectionRepository,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        changePlayQueueUseCase: ChangePlayQueueUseCase
    ): FeedPresenter {
        // The presenter takes the play-queue use case before the click listener, the reverse of
        // this method's parameter order.
        return FeedElementPresenter(
            interactor,
            netConnectionRepository,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase
        )
    }

}
