package app.di.factory;

import playhistory.PlayHistoryClearUseCase;
import playhistory.PlayHistoryRepository;

/**
 * Takes no module argument. The use case comes from ServiceLocator.INSTANCE instead.
 */
public final class PlayHistoryClearUseCaseFactory {
  public static PlayHistoryClearUseCase create(PlayHistoryRepository repository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        ServiceLocator.INSTANCE.createPlayHistoryClearUseCase(repository));
  }
}
