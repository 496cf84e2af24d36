package app.di.factory;

import app.playback.ItemMapper;
import app.ui.tracklist.ListDependencies;
import network.NetworkStateNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListDependenciesFactory implements Factory<ListDependencies> {
    private final AudioModule module;
    private final javax.inject.Provider<ItemMapper> itemMapperProvider;
    private final javax.inject.Provider<NetworkStateNotifier> networkStateNotifierProvider;

    public ListDependenciesFactory(AudioModule module, javax.inject.Provider<ItemMapper> itemMapperProvider, javax.inject.Provider<NetworkStateNotifier> networkStateNotifierProvider) {
        this.module = module;
        this.itemMapperProvider = itemMapperProvider;
        this.networkStateNotifierProvider = networkStateNotifierProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public ListDependencies get() {
        return create(module, itemMapperProvider.get(), networkStateNotifierProvider.get());
    }

    /**
     * Returns the built ListDependencies directly. BaseContentListDependenciesFactory.create takes this type as its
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
