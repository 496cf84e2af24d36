/*
 * Supplies a PlayHistoryDataSource built by AppModule2.providePlayHistoryDataSource from a
 * PlayHistoryDao and a PlayQueueRepository, each pulled from its own provider. get reads both
 * providers per call and delegates to the static provideService, which throws a
 * NullPointerException via Preconditions if the module returns null. Its output type is the input
 * that StorageFactory2 consumes.
 */
package app.di.factory;

import app.dao.PlayHistoryDao;
import playhistory.PlayHistoryDataSource;
import playqueue.PlayQueueRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<PlayHistoryDataSource> {
    private final AppModule2 module;

    private final Provider<PlayHistoryDao> daoProvider;

    /**
     * Carries a PlayQueueRepository, which is passed to the module as the genreSource argument.
     */
    private final Provider<PlayQueueRepository> genreSourceProvider;

    public ServiceFactory(
            AppModule2 module,
            Provider<PlayHistoryDao> daoProvider,
            Provider<PlayQueueRepository> genreSourceProvider
    ) {
        this.module = module;
        this.daoProvider = daoProvider;
        this.genreSourceProvider = genreSourceProvider;
    }

    public static ServiceFactory create(
            AppModule2 module,
            Provider<PlayHistoryDao> daoProvider,
            Provider<PlayQueueRepository> genreSourceProvider
    ) {
        return new ServiceFactory(module, daoProvider, genreSourceProvider);
    }

    public static PlayHistoryDataSource provideService(
            AppModule2 instance,
            PlayHistoryDao dao,
            PlayQueueRepository genreSource
    ) {
        return Preconditions.checkNotNullFromProvides(instance.providePlayHistoryDataSource(dao, genreSource));
    }

    @Override
    public PlayHistoryDataSource get() {
        return provideService(module, daoProvider.get(), genreSourceProvider.get());
    }
}
