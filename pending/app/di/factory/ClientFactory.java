package app.di.factory;

import app.adapters.TrackArrayAdapterDependencies;
import app.ui.tracklist.BaseContentListDependencies;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<BaseContentListDependencies> {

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
