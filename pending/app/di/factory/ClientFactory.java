package app.di.factory;

import app.adapters.TrackArrayAdapterDependencies;
import app.ui.tracklist.BaseContentListDependencies;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import tw.e_2;
import tw.h_2;

public final class ClientFactory implements e_2<BaseContentListDependencies> {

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
        return h_2.f(
                instance.createContentListDependencies(
                        trackArrayAdapterDependencies,
                        listDependencies,
                        networkStateNotifier
                )
        );
    }
}
