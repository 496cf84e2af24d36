package app.di.factory;

import app.dao.PlayHistoryDao;
import app.core.TrackDatabase;

/**
 * Supplies the PlayHistoryDao from a TrackDatabase via AppModule2.createPlayHistoryDao. The field
 * clientProvider supplies that database, and it is resolved on every get().
 */
public final class ApiFactory implements tw.e_2<PlayHistoryDao> {
  private final AppModule2 module;

  private final tw.i_2<TrackDatabase> clientProvider;

  public ApiFactory(AppModule2 module, tw.i_2<TrackDatabase> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PlayHistoryDao get() {
    return provide(module, clientProvider.get());
  }

  public static ApiFactory create(AppModule2 module, tw.i_2<TrackDatabase> clientProvider) {
    return new ApiFactory(module, clientProvider);
  }

  public static PlayHistoryDao provide(AppModule2 instance,
                                       TrackDatabase database) {
    return tw.h_2.f(instance.createPlayHistoryDao(database));
  }
}
