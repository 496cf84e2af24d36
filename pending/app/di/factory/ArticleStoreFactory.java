package app.di.factory;

import musicset.source.MusicSetSourceProvider;
import musicset.source.MusicSetUrlIdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleStoreFactory implements Factory<MusicSetUrlIdSource> {
  /**
   * Uses the ServiceLocator singleton rather than an injected module to build the
   * MusicSetUrlIdSource.
   */
  public static MusicSetUrlIdSource provideArticleStore(MusicSetSourceProvider repository) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMusicSetUrlIdSource(repository));
  }
}
