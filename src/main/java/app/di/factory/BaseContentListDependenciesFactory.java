package app.di.factory;

import app.adapters.TrackArrayAdapterDependencies;
import app.ui.tracklist.BaseContentListDependencies;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseContentListDependenciesFactory implements Factory<BaseContentListDependencies> {
    private final AudioModule module;
    private final javax.inject.Provider<TrackArrayAdapterDependencies> trackArrayAdapterDependenciesProvider;
    private final javax.inject.Provider<ListDependencies> listDependenciesProvider;
    private final javax.inject.Provider<NetworkStateNotifier> networkStateNotifierProvider;

    public BaseContentListDependenciesFactory(AudioModule module, javax.inject.Provider<TrackArrayAdapterDependencies> trackArrayAdapterDependenciesProvider, javax.inject.Provider<ListDependencies> listDependenciesProvider, javax.inject.Provider<NetworkStateNotifier> networkStateNotifierProvider) {
        this.module = module;
        this.trackArrayAdapterDependenciesProvider = trackArrayAdapterDependenciesProvider;
        this.listDependenciesProvider = listDependenciesProvider;
        this.networkStateNotifierProvider = networkStateNotifierProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public BaseContentListDependencies get() {
        return create(module, trackArrayAdapterDependenciesProvider.get(), listDependenciesProvider.get(), networkStateNotifierProvider.get());
    }

    /**
     * Unlike the factories that hold providers, this takes dependencies that are already resolved
     * and returns the built object itself rather than a factory instance.
     */
    public static BaseContentListDependencies create(
            AudioModule instance,
            TrackArrayAdapterDependencies trackArrayAdapterDependencies,
            ListDependencies listDependencies,
            NetworkStateNotifier networkStateNotifier
    ) {
        return Preconditions.checkNotNullFromProvides(
                instance.createContentListDependencies(
                        trackArrayAdapterDependencies,
                        listDependencies,
                        networkStateNotifier
                )
        );
    }
}
