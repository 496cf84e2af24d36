package app.di.factory;

import musicset.source.MusicSetPagedSource;
import musicset.source.MusicSetSourceProvider;
import tw.e_2;
import tw.h_2;

public final class ArticleRepositoryFactory implements e_2<MusicSetPagedSource> {
  /**
   * Built through the ServiceLocator singleton, not an injected module, from the source provider.
   */
  public static MusicSetPagedSource provideArticleRepository(MusicSetSourceProvider source) {
    return h_2.f(ServiceLocator.INSTANCE.createMusicSetPagedSource(source));
  }
}
