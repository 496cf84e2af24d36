package app.di.factory;

import app.domain.interactors.TrackInteractor;
import app.track.click.DeleteTrackUseCase;
import db.BackupManager2;
import playqueue.PlayQueueRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a DeleteTrackUseCase. It holds no module instance and builds through
 * ServiceLocator.INSTANCE instead.
 */
public final class ApiClientFactory implements e_2<DeleteTrackUseCase> {
    private final i_2<TrackInteractor> trackInteractorProvider;

    private final i_2<PlayQueueRepository> playQueueRepositoryProvider;

    /**
     * The tokenStore names refer to a BackupManager2, which is passed as the third argument.
     */
    private final i_2<BackupManager2> tokenStoreProvider;

    public ApiClientFactory(
            i_2<TrackInteractor> trackInteractorProvider,
            i_2<PlayQueueRepository> playQueueRepositoryProvider,
            i_2<BackupManager2> tokenStoreProvider
    ) {
        this.trackInteractorProvider = trackInteractorProvider;
        this.playQueueRepositoryProvider = playQueueRepositoryProvider;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    public static ApiClientFactory create(
            i_2<TrackInteractor> trackInteractorProvider,
            i_2<PlayQueueRepository> playQueueRepositoryProvider,
            i_2<BackupManager2> tokenStoreProvider
    ) {
        return new ApiClientFactory(
                trackInteractorProvider,
                playQueueRepositoryProvider,
                tokenStoreProvider
        );
    }

    /**
     * Parameter order must match createDeleteTrackUseCase: the interactor, then the queue
     * repository, then the BackupManager2.
     */
    public static DeleteTrackUseCase provideApiClient(
            TrackInteractor trackInteractor,
            PlayQueueRepository playQueueRepository,
            BackupManager2 tokenStore
    ) {
        return h_2.f(
                ServiceLocator.INSTANCE.createDeleteTrackUseCase(
                        trackInteractor,
                        playQueueRepository,
                        tokenStore
                )
        );
    }

    @Override
    public DeleteTrackUseCase get() {
        // All three providers are resolved on every call, left to right, before the use case is
        // requested.
        return provideApiClient(
                trackInteractorProvider.get(),
                playQueueRepositoryProvider.get(),
                tokenStoreProvider.get()
        );
    }
}
