package app.di.factory;

import musicset.source.MusicSetPagedSource;
import musicset.source.MusicSetSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleRepositoryFactory implements Factory<MusicSetPagedSource> {
  /**
   * Built through the ServiceLocator singleton, not an injected module, from the source provider.
   */
  public static MusicSetPagedSource provideArticleRepository(MusicSetSourceProvider source) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMusicSetPagedSource(source));
  }
}
