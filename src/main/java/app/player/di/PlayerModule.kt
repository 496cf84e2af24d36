/*
 * Builds the player-screen presenters from their dependencies, creating a new instance on every
 * call because nothing here caches. providePlayerPresenter returns a SimplePlayerPresenter typed
 * as BasePresenter, and that type is what provideMusicPlayerPresenter takes as
 * basePlayerPresenter, so the simple presenter sits inside the full PlayerPresenter.
 * provideLyricsPresenter is independent of the other two.
 */
package app.player.di

import android.content.Context
import app.playback.ItemMapper
import app.playlist.favorite.AddToFavorite
import app.playlist.favorite.DeleteFromFavorite
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import app.track.click.PlaybackToggle
import lyrics.LyricsInteractor
import lyrics.LyricsPresenter
import nowplaying.GetCurrentPlayingTrackMetadataUseCase
import nowplaying.GetCurrentPlayingTrackUseCase
import playqueue.ChangePlayQueueUseCase
import playqueue.PlayQueueRepository
import player.BasePresenter
import player.PlayerContract
import player.PlayerPresenter
import player.SimplePlayerPresenter
import player.playback.PlaybackModeStore
import app.playlist.favorite.PlaylistContentViewModel
import app.playlist.favorite.PlaylistTracksViewModel

class PlayerModule {

    /**
     * Arguments go to SimplePlayerPresenter in the same order as this method's parameters.
     */
    fun providePlayerPresenter(
        context: Context,
        clickPlayPauseUseCase: PlaybackToggle,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        musicServiceConnection: ItemMapper,
        getCurrentPlayingTrackUseCase: GetCurrentPlayingTrackUseCase,
        getCurrentPlayingTrackMetadataUseCase: GetCurrentPlayingTrackMetadataUseCase
    ): BasePresenter =
        SimplePlayerPresenter(
            context,
            clickPlayPauseUseCase,
            clickDownloadTrackUseCase,
            musicServiceConnection,
            getCurrentPlayingTrackUseCase,
            getCurrentPlayingTrackMetadataUseCase
        )

    fun provideLyricsPresenter(lyricsInteractor: LyricsInteractor): LyricsPresenter =
        LyricsPresenter(lyricsInteractor)

    /**
     * The PlayerPresenter constructor is called positionally, and its argument order differs from
     * this method's parameter order: basePlayerPresenter is passed before
     * deleteFromFavoriteUseCase. Any reordering must follow the constructor's own parameter list,
     * not this one.
     */
    fun provideMusicPlayerPresenter(
        context: Context,
        musicServiceConnection: ItemMapper,
        clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
        clickDownloadTrackUseCase: DownloadTrackClickListener,
        changePlayQueueUseCase: ChangePlayQueueUseCase,
        playQueueRepository: PlayQueueRepository,
        playerPreferencesRepository: PlaybackModeStore,
        deleteFromNotSuggestionUseCase: PlaylistTracksViewModel,
        deleteFromFavoriteUseCase: DeleteFromFavorite,
        basePlayerPresenter: BasePresenter,
        addToNotSuggestionUseCase: PlaylistContentViewModel,
        addToFavoriteUseCase: AddToFavorite
    ): PlayerContract = PlayerPresenter(
        context,
        musicServiceConnection,
        clickOnTrackToPlayOrPauseUseCase,
        clickDownloadTrackUseCase,
        changePlayQueueUseCase,
        playQueueRepository,
        playerPreferencesRepository,
        deleteFromNotSuggestionUseCase,
        basePlayerPresenter,
        deleteFromFavoriteUseCase,
        addToNotSuggestionUseCase,
        addToFavoriteUseCase
    )
}
