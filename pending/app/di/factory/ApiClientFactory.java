/*
 * Supplies a DeleteTrackUseCase to Dagger by taking a TrackInteractor, a PlayQueueRepository and a
 * BackupManager2 from three injected providers and handing them, in that order, to
 * ServiceLocator.INSTANCE.createDeleteTrackUseCase. The instance path runs from get to the static
 * provideApiClient, so a caller that already holds the three objects can call provideApiClient
 * directly and skip the providers. Dagger's Preconditions turns a null result from the locator
 * into a NullPointerException, so null never reaches the graph.
 */
package app.di.factory;

import app.domain.interactors.TrackInteractor;
import app.track.click.DeleteTrackUseCase;
import db.BackupManager2;
import playqueue.PlayQueueRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiClientFactory implements Factory<DeleteTrackUseCase> {
    private final Provider<TrackInteractor> trackInteractorProvider;

    private final Provider<PlayQueueRepository> playQueueRepositoryProvider;

    /**
     * Yields the BackupManager2 that is passed on as the tokenStore argument.
     */
    private final Provider<BackupManager2> tokenStoreProvider;

    public ApiClientFactory(
            Provider<TrackInteractor> trackInteractorProvider,
            Provider<PlayQueueRepository> playQueueRepositoryProvider,
            Provider<BackupManager2> tokenStoreProvider
    ) {
        this.trackInteractorProvider = trackInteractorProvider;
        this.playQueueRepositoryProvider = playQueueRepositoryProvider;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    public static ApiClientFactory create(
            Provider<TrackInteractor> trackInteractorProvider,
            Provider<PlayQueueRepository> playQueueRepositoryProvider,
            Provider<BackupManager2> tokenStoreProvider
    ) {
        return new ApiClientFactory(
                trackInteractorProvider,
                playQueueRepositoryProvider,
                tokenStoreProvider
        );
    }

    public static DeleteTrackUseCase provideApiClient(
            TrackInteractor trackInteractor,
            PlayQueueRepository playQueueRepository,
            BackupManager2 tokenStore
    ) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.INSTANCE.createDeleteTrackUseCase(
                        trackInteractor,
                        playQueueRepository,
                        tokenStore
                )
        );
    }

    @Override
    public DeleteTrackUseCase get() {
        // All three providers are read on each call, so whether the parts are shared or fresh
        // depends on how those providers are scoped.
        return provideApiClient(
                trackInteractorProvider.get(),
                playQueueRepositoryProvider.get(),
                tokenStoreProvider.get()
        );
    }
}
