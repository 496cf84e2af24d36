package app.di.factory;

import app.dao.PlayHistoryDao;
import app.core.TrackDatabase;

/**
 * Supplies the PlayHistoryDao from a TrackDatabase via AppModule2.createPlayHistoryDao. The field
 * clientProvider supplies that database, and it is resolved on every get().
 */
public final class PlayHistoryDaoFactory implements dagger.internal.Factory<PlayHistoryDao> {
  private final AppModule2 module;

  private final javax.inject.Provider<TrackDatabase> clientProvider;

  public PlayHistoryDaoFactory(AppModule2 module, javax.inject.Provider<TrackDatabase> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PlayHistoryDao get() {
    return provide(module, clientProvider.get());
  }

  public static PlayHistoryDaoFactory create(AppModule2 module, javax.inject.Provider<TrackDatabase> clientProvider) {
    return new PlayHistoryDaoFactory(module, clientProvider);
  }

  public static PlayHistoryDao provide(AppModule2 instance,
                                       TrackDatabase database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPlayHistoryDao(database));
  }
}
