package app.di.factory;

import app.playback.ItemMapper;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import tw.e_2;
import tw.h_2;

public final class SessionFactory implements e_2<ListDependencies> {

    /**
     * Returns the built ListDependencies directly. ClientFactory.create takes this type as its
     * second dependency.
     */
    public static ListDependencies create(
            AudioModule instance,
            ItemMapper itemMapper,
            NetworkStateNotifier networkStateNotifier
    ) {
        return h_2.f(instance.createListDependencies(itemMapper, networkStateNotifier));
    }
}
