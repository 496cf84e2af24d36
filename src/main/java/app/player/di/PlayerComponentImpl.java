package app.player.di;

import android.content.Context;

import app.playback.ItemMapper;
import app.track.click.DownloadTrackClickListener;
import app.track.click.PlaybackToggle;
import com.app.player.PlayerPresenter;
import com.app.ui.activity.PlayerActivity;
import constraints.TrackConstraintHelper;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import lyrics.LyricsInteractor;
import lyrics.LyricsPresenter;
import net.solnoto.mobile.ui.player.MiniPlayerView;
import nowplaying.GetCurrentPlayingTrackMetadataUseCase;
import nowplaying.GetCurrentPlayingTrackUseCase;
import player.BasePresenter;

/**
 * Component of the player screens, built from {@link PlayerModule} and the objects of the
 * application graph that the module's methods take. Nothing is cached: every injection builds
 * new presenters.
 */
public final class PlayerComponentImpl implements PlayerComponent {
    private final PlayerModule playerModule;
    private final Context context;
    private final ItemMapper musicServiceConnection;
    private final PlaybackToggle clickPlayPauseUseCase;
    private final DownloadTrackClickListener clickDownloadTrackUseCase;
    private final GetCurrentPlayingTrackUseCase getCurrentPlayingTrackUseCase;
    private final GetCurrentPlayingTrackMetadataUseCase getCurrentPlayingTrackMetadataUseCase;
    private final LyricsInteractor lyricsInteractor;
    private final Provider<PlayerPresenter> playerScreenPresenterProvider;

    public PlayerComponentImpl(PlayerModule playerModule,
                               Context context,
                               ItemMapper musicServiceConnection,
                               PlaybackToggle clickPlayPauseUseCase,
                               DownloadTrackClickListener clickDownloadTrackUseCase,
                               GetCurrentPlayingTrackUseCase getCurrentPlayingTrackUseCase,
                               GetCurrentPlayingTrackMetadataUseCase getCurrentPlayingTrackMetadataUseCase,
                               LyricsInteractor lyricsInteractor,
                               Provider<PlayerPresenter> playerScreenPresenterProvider) {
        this.playerModule = Preconditions.checkNotNull(playerModule);
        this.context = Preconditions.checkNotNull(context);
        this.musicServiceConnection = Preconditions.checkNotNull(musicServiceConnection);
        this.clickPlayPauseUseCase = Preconditions.checkNotNull(clickPlayPauseUseCase);
        this.clickDownloadTrackUseCase = Preconditions.checkNotNull(clickDownloadTrackUseCase);
        this.getCurrentPlayingTrackUseCase = Preconditions.checkNotNull(getCurrentPlayingTrackUseCase);
        this.getCurrentPlayingTrackMetadataUseCase = Preconditions.checkNotNull(getCurrentPlayingTrackMetadataUseCase);
        this.lyricsInteractor = Preconditions.checkNotNull(lyricsInteractor);
        this.playerScreenPresenterProvider = Preconditions.checkNotNull(playerScreenPresenterProvider);
    }

    @Override
    public void injectPlayerActivity(PlayerActivity playerActivity) {
        playerActivity.setPlayerPresenter(Preconditions.checkNotNullFromComponent(playerScreenPresenterProvider.get()));
        playerActivity.setLyricsPresenter(lyricsPresenter());
    }

    @Override
    public void injectMiniPlayerView(MiniPlayerView miniPlayerView) {
        miniPlayerView.presenter = basePresenter();
        miniPlayerView.trackConstraintHelper = new TrackConstraintHelper();
    }

    /**
     * The presenter that the mini player uses.
     */
    BasePresenter basePresenter() {
        return Preconditions.checkNotNullFromProvides(playerModule.providePlayerPresenter(context, clickPlayPauseUseCase,
                clickDownloadTrackUseCase, musicServiceConnection, getCurrentPlayingTrackUseCase,
                getCurrentPlayingTrackMetadataUseCase));
    }

    LyricsPresenter lyricsPresenter() {
        return Preconditions.checkNotNullFromProvides(playerModule.provideLyricsPresenter(lyricsInteractor));
    }
}
