/*
 * Dagger module that builds the presenters for the content, downloaded-tracks and play-history
 * screens, along with the network-backed repository chain behind the content presenter. Dagger
 * resolves each provider's parameters from other bindings in the graph, so the order in which
 * methods are declared here does not matter. For a ContentFreshPresenter, it calls
 * provideMainMusicDataSource, then provideMainMusicRepository, then provideMainMusicInteractor.
 * Every presenter gets the same three collaborators: a ChangePlayQueueUseCase, a
 * PlayTrackClickListener and a DownloadTrackClickListener, plus its own track source.
 */
package app.component

import app.data.MainMusicDataSource
import app.downloaded_tracks.DownloadedTracksRepositoryApi
import app.domain.interactors.TrackPageRepository
import app.domain.interactors.TrackPageRepositoryImpl
import app.main.ContentFreshPresenter
import app.tracklist.MyMusicPresenter
import app.mymusic.TrackListPresenter
import app.network.ApiService
import app.player.state.MainMusicRepository
import playqueue.ChangePlayQueueUseCase
import app.toptracks.TopTracksRepository
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.ui.tracklist.SearchPresenter
import dagger.Module
import dagger.Provides
import playhistory.PlayHistoryPresenter
import playhistory.PlayHistoryRepository

/**
 * No scopes here, so every injection gets new presenters and a new repository chain.
 */
@Module
class FeatureModule {

    /**
     * The TrackPageRepository parameter comes from provideMainMusicInteractor, so each request for
     * this presenter also builds a fresh MainMusicDataSource and MainMusicRepository.
     */
    @Provides
    fun provideContentFreshInteractor(
        mainMusicInteractor: TrackPageRepository,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickPlayTrackUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        ): ContentFreshPresenter {
        return ContentFreshPresenter(
            mainMusicInteractor,
            changePlayQueueUseCase,
            clickPlayTrackUseCase,
            clickDownloadTrackUseCase
        )
    }

    /**
     * Start of the chain ApiService to MainMusicDataSource to MainMusicRepository to
     * TrackPageRepository.
     */
    @Provides
    fun provideMainMusicDataSource(solnotoApi: ApiService): MainMusicDataSource {
        return MainMusicDataSource(solnotoApi)
    }

    /**
     * Combines the main music and top tracks repositories into one page source.
     */
    @Provides
    fun provideMainMusicInteractor(
        mainMusicRepository: MainMusicRepository,
        topTrackRepository: TopTracksRepository,
    ): TrackPageRepository {
        return TrackPageRepositoryImpl(
            mainMusicRepository,
            topTrackRepository
        )
    }

    /**
     * This is the middle link of the chain; Dagger satisfies its parameter by calling
     * provideMainMusicDataSource first.
     */
    @Provides
    fun provideMainMusicRepository(mainMusicDataSource: MainMusicDataSource): MainMusicRepository {
        return MainMusicRepository(mainMusicDataSource)
    }

    /**
     * Bound as TrackListPresenter, so screens asking for that type receive MyMusicPresenter.
     */
    @Provides
    fun provideDownloadedTracksInteractor(
        downloadedTracksRepository: DownloadedTracksRepositoryApi,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,

    ): TrackListPresenter {
        // Tracks for this presenter come from DownloadedTracksRepositoryApi rather than from the
        // ApiService chain.
        return MyMusicPresenter(
            downloadedTracksRepository,
            changePlayQueueUseCase,
            clickOnTrackToPlayOrPauseUseCase,
            clickDownloadTrackUseCase
        )
    }

    /**
     * Bound as SearchPresenter. Arguments are reordered because PlayHistoryPresenter takes the
     * repository first.
     */
    @Provides
    fun providePlayHistoryInteractor(
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        playHistoryRepository: PlayHistoryRepository,
        clickPlayTrackUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener

    ): SearchPresenter {
        // This presenter draws on PlayHistoryRepository alone for its tracks and does not use
        // TrackPageRepository.
        return PlayHistoryPresenter(
            playHistoryRepository,
            changePlayQueueUseCase,
            clickPlayTrackUseCase,
            clickDownloadTrackUseCase
        )
    }


}
