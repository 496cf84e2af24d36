package app.di.factory;

import musicset.source.MusicSetSourceProvider;
import musicset.source.MusicSetUrlIdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleStoreFactory implements Factory<MusicSetUrlIdSource> {
  private final javax.inject.Provider<MusicSetSourceProvider> repositoryProvider;

  public ArticleStoreFactory(javax.inject.Provider<MusicSetSourceProvider> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public MusicSetUrlIdSource get() {
    return provideArticleStore(repositoryProvider.get());
  }

  /**
   * Uses the ServiceLocator singleton rather than an injected module to build the
   * MusicSetUrlIdSource.
   */
  public static MusicSetUrlIdSource provideArticleStore(MusicSetSourceProvider repository) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMusicSetUrlIdSource(repository));
  }
}
