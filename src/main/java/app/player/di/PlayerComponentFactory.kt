package app.player.di

import android.os.Bundle
import app.di.factory.AppModule2
import app.di.factory.ServiceLocator
import app.lyrics.ContextLyricsStore
import app.lyrics.LyricsRemoteSource
import app.lyrics.LyricsRepository
import app.lyrics.ResolverLyricsStore
import app.playback.ItemMapper
import app.playlist.favorite.AddToFavoriteUseCase
import app.playlist.favorite.PlaylistContentViewModelImpl
import app.playlist.favorite.RemoveFromFavoriteUseCase
import app.playlist.favorite.RemoveFromNotSuggestedUseCase
import app.playlist2.SqlPlaylistRepository
import app.track.click.PlayTrackClickListener
import com.app.App
import com.app.player.PlayerPresenter
import com.app.player.PlayerScreenPresenter
import javax.inject.Provider
import net.solnoto.core.model.Track
import nowplaying.GetCurrentPlayingTrackMetadataUseCase
import nowplaying.GetCurrentPlayingTrackUseCase
import playlists.RepositoryPlaylistContentInteractor
import playqueue.ChangePlayQueueUseCase

/**
 * Builds the player component from the application's graph: the connection to the music service,
 * the play queue, the stored playback modes, the track database's playlists and the lyrics.
 */
object PlayerComponentFactory {

    @JvmStatic
    fun create(app: App): PlayerComponent {
        val appModule = app.appModule()
        val playerModule = PlayerModule()
        val musicServiceConnection = appModule.itemMapper()
        val playQueueRepository = app.playQueueRepository
        val trackDatabase = app.trackDatabase
        val clickPlayPauseUseCase = ServiceLocator.createPlaybackToggle(musicServiceConnection)
        val clickDownloadTrackUseCase = app.appComponent.downloadTrackClickListener()
        val getCurrentPlayingTrackMetadataUseCase = GetCurrentPlayingTrackMetadataUseCase(musicServiceConnection)
        val getCurrentPlayingTrackUseCase =
            GetCurrentPlayingTrackUseCase(getCurrentPlayingTrackMetadataUseCase, playQueueRepository)
        val playbackModeStore = appModule.providePlaybackModeStore(
            appModule.providePlayerPreferencesDataSource(appModule.createSharedPreferences(app))
        )
        val playlistContentInteractor = RepositoryPlaylistContentInteractor(
            SqlPlaylistRepository(
                app.contentResolver,
                trackDatabase,
                LyricsRepository(LyricsRemoteSource(), ResolverLyricsStore(app.contentResolver), ContextLyricsStore(app))
            )
        )
        val playlistTracksSource = AppModule2().providePlaylistTracksDataSource(trackDatabase)

        // A new screen presenter for each injected screen, over a new music player presenter.
        val playerScreenPresenterProvider = Provider<PlayerPresenter> {
            PlayerScreenPresenter(
                playerModule.provideMusicPlayerPresenter(
                    app,
                    musicServiceConnection,
                    QueueTrackPlayer(musicServiceConnection),
                    clickDownloadTrackUseCase,
                    ChangePlayQueueUseCase(playQueueRepository),
                    playQueueRepository,
                    playbackModeStore,
                    RemoveFromNotSuggestedUseCase(playlistTracksSource),
                    RemoveFromFavoriteUseCase(playlistTracksSource),
                    playerModule.providePlayerPresenter(
                        app,
                        clickPlayPauseUseCase,
                        clickDownloadTrackUseCase,
                        musicServiceConnection,
                        getCurrentPlayingTrackUseCase,
                        getCurrentPlayingTrackMetadataUseCase
                    ),
                    PlaylistContentViewModelImpl(playlistContentInteractor),
                    AddToFavoriteUseCase(playlistContentInteractor)
                )
            )
        }

        return PlayerComponentImpl(
            playerModule,
            app,
            musicServiceConnection,
            clickPlayPauseUseCase,
            clickDownloadTrackUseCase,
            getCurrentPlayingTrackUseCase,
            getCurrentPlayingTrackMetadataUseCase,
            appModule.lyricsInteractor(),
            playerScreenPresenterProvider
        )
    }

    /**
     * Plays a track of the play queue, by its media id, through the music service's player.
     */
    private class QueueTrackPlayer(private val musicServiceConnection: ItemMapper) : PlayTrackClickListener {
        override fun clickedOnPlayTrack(track: Track, position: Int) {
            musicServiceConnection.mediaPlayer?.playFromMediaId(track.id.toString(), Bundle())
        }
    }
}
