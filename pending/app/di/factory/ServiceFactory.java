package app.di.factory;

import app.dao.PlayHistoryDao;
import playhistory.PlayHistoryDataSource;
import playqueue.PlayQueueRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the PlayHistoryDataSource from AppModule2, built from the history DAO and the play
 * queue repository.
 */
public final class ServiceFactory implements e_2<PlayHistoryDataSource> {
    private final AppModule2 module;

    private final i_2<PlayHistoryDao> daoProvider;

    /**
     * This provides the PlayQueueRepository, which is passed as the second argument, after the
     * DAO.
     */
    private final i_2<PlayQueueRepository> genreSourceProvider;

    public ServiceFactory(
            AppModule2 module,
            i_2<PlayHistoryDao> daoProvider,
            i_2<PlayQueueRepository> genreSourceProvider
    ) {
        this.module = module;
        this.daoProvider = daoProvider;
        this.genreSourceProvider = genreSourceProvider;
    }

    public static ServiceFactory create(
            AppModule2 module,
            i_2<PlayHistoryDao> daoProvider,
            i_2<PlayQueueRepository> genreSourceProvider
    ) {
        return new ServiceFactory(module, daoProvider, genreSourceProvider);
    }

    public static PlayHistoryDataSource provideService(
            AppModule2 instance,
            PlayHistoryDao dao,
            PlayQueueRepository genreSource
    ) {
        return h_2.f(instance.providePlayHistoryDataSource(dao, genreSource));
    }

    @Override
    public PlayHistoryDataSource get() {
        // Java evaluates arguments left to right, so the DAO is resolved before the repository on
        // every call.
        return provideService(module, daoProvider.get(), genreSourceProvider.get());
    }
}
