package app.di.factory;

import app.playback.ItemMapper;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionFactory implements Factory<ListDependencies> {

    /**
     * Returns the built ListDependencies directly. ClientFactory.create takes this type as its
     * second dependency.
     */
    public static ListDependencies create(
            AudioModule instance,
            ItemMapper itemMapper,
            NetworkStateNotifier networkStateNotifier
    ) {
        return Preconditions.checkNotNullFromProvides(instance.createListDependencies(itemMapper, networkStateNotifier));
    }
}
