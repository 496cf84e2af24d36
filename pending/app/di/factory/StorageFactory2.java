/*
 * Wraps a PlayHistoryDataSource into a PlayHistoryRepository through
 * AppModule2.providePlayHistoryRepository. get pulls the data source from its provider on each
 * call and forwards it to the static provideStorage, which rejects a null repository with a
 * NullPointerException. It consumes the same type that ServiceFactory produces.
 */
package app.di.factory;

import playhistory.PlayHistoryDataSource;
import playhistory.PlayHistoryRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory2 implements Factory<PlayHistoryRepository> {
    private final AppModule2 module;

    /**
     * Supplies the PlayHistoryDataSource, which provideStorage receives under the parameter name
     * provider.
     */
    private final Provider<PlayHistoryDataSource> providerProvider;

    public StorageFactory2(
            AppModule2 module,
            Provider<PlayHistoryDataSource> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static StorageFactory2 create(
            AppModule2 module,
            Provider<PlayHistoryDataSource> providerProvider
    ) {
        return new StorageFactory2(module, providerProvider);
    }

    public static PlayHistoryRepository provideStorage(
            AppModule2 instance,
            PlayHistoryDataSource provider
    ) {
        return Preconditions.checkNotNullFromProvides(instance.providePlayHistoryRepository(provider));
    }

    @Override
    public PlayHistoryRepository get() {
        return provideStorage(module, providerProvider.get());
    }
}
