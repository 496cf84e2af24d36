/*
 * Builds a RelatedService from a play queue repository, a related data source and a play history
 * repository. It does this by calling provideRelatedService on the ServiceLocator singleton rather
 * than on an injected module. get resolves the three providers on each call and passes the values
 * to the static provide, which throws if the locator returns null. Nothing is cached, so repeat
 * calls reach the locator again.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import playhistory.PlayHistoryRepository;
import playqueue.PlayQueueRepository;
import related.RelatedDataSource;
import related.RelatedService;

/**
 * Factory para {@link ServiceLocator#provideRelatedService} que fornece
 * uma instancia do {@link related.RelatedService}.
 *
 * @see ServiceLocator#provideRelatedService(PlayQueueRepository, RelatedDataSource, PlayHistoryRepository)
 */
public final class RelatedServiceFactory implements Factory<RelatedService> {
  /**
   * There is no module field, because construction goes through the ServiceLocator singleton
   * instead.
   */
  private final Provider<PlayQueueRepository> playQueueRepositoryProvider;

  private final Provider<RelatedDataSource> relatedDataSourceProvider;

  private final Provider<PlayHistoryRepository> playHistoryRepositoryProvider;

  /**
   * Only stores the three providers, none of which is read until get.
   */
  public RelatedServiceFactory(Provider<PlayQueueRepository> playQueueRepositoryProvider,
      Provider<RelatedDataSource> relatedDataSourceProvider, Provider<PlayHistoryRepository> playHistoryRepositoryProvider) {
    this.playQueueRepositoryProvider = playQueueRepositoryProvider;
    this.relatedDataSourceProvider = relatedDataSourceProvider;
    this.playHistoryRepositoryProvider = playHistoryRepositoryProvider;
  }

  @Override
  public RelatedService get() {
    // Providers are read in the order provideRelatedService takes its parameters: queue, related
    // source, then history.
    return provide(playQueueRepositoryProvider.get(), relatedDataSourceProvider.get(), playHistoryRepositoryProvider.get());
  }

  public static RelatedServiceFactory create(Provider<PlayQueueRepository> playQueueRepositoryProvider,
      Provider<RelatedDataSource> relatedDataSourceProvider, Provider<PlayHistoryRepository> playHistoryRepositoryProvider) {
    // Static equivalent of the constructor, needing no module because the singleton is used
    // instead.
    return new RelatedServiceFactory(playQueueRepositoryProvider, relatedDataSourceProvider, playHistoryRepositoryProvider);
  }

  /**
   * Static path that uses ServiceLocator.INSTANCE directly. A null RelatedService throws instead
   * of being returned.
   */
  public static RelatedService provide(PlayQueueRepository playQueueRepository, RelatedDataSource relatedDataSource,
      PlayHistoryRepository playHistoryRepository) {
    return Preconditions.checkNotNull(
        ServiceLocator.INSTANCE.provideRelatedService(playQueueRepository, relatedDataSource, playHistoryRepository));
  }
}
