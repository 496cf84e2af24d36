package app.di.factory;

import playhistory.PlayHistoryDataSource;
import playhistory.PlayHistoryRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the PlayHistoryRepository from AppModule2, layered on a PlayHistoryDataSource, which is
 * the type ServiceFactory produces.
 */
public final class StorageFactory2 implements e_2<PlayHistoryRepository> {
    private final AppModule2 module;

    private final i_2<PlayHistoryDataSource> providerProvider;

    public StorageFactory2(
            AppModule2 module,
            i_2<PlayHistoryDataSource> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static StorageFactory2 create(
            AppModule2 module,
            i_2<PlayHistoryDataSource> providerProvider
    ) {
        return new StorageFactory2(module, providerProvider);
    }

    public static PlayHistoryRepository provideStorage(
            AppModule2 instance,
            PlayHistoryDataSource provider
    ) {
        return h_2.f(instance.providePlayHistoryRepository(provider));
    }

    @Override
    public PlayHistoryRepository get() {
        // The data source is resolved on each call, and no repository is kept between calls.
        return provideStorage(module, providerProvider.get());
    }
}
