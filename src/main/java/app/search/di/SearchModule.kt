/*
 * Supplies the search screen's presenter: provideSearch takes the repositories, the track click
 * listeners, the play queue use case and the music set source, and returns them wrapped in a
 * SearchPresenter2 exposed as SearchPresenter.
 */
package app.search.di

import app.core.NetworkConnectionRepository
import app.search2.SearchRepository
import app.search3.SearchPresenter
import app.search3.SearchPresenter2
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import playqueue.ChangePlayQueueUseCase
import musicset.source.MusicSetPagedSource

class SearchModule {

    fun provideSearch(
        searchRepository: SearchRepository,
        networkConnectionRepository: NetworkConnectionRepository,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        getMusicSetsUseCase: MusicSetPagedSource
    ): SearchPresenter {
        // Each call builds a new presenter; named arguments keep every dependency matched to its
        // parameter even if the constructor's parameter order changes.
        return SearchPresenter2(
            searchRepository = searchRepository,
            networkConnectionRepository = networkConnectionRepository,
            clickOnTrackToPlayOrPauseUseCase = clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase = clickDownloadTrackUseCase,
            changePlayQueueUseCase = changePlayQueueUseCase,
            getMusicSetsUseCase = getMusicSetsUseCase
        )
    }
}
