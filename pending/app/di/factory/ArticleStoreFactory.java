package app.di.factory;

import musicset.source.MusicSetSourceProvider;
import musicset.source.MusicSetUrlIdSource;
import tw.e_2;
import tw.h_2;

public final class ArticleStoreFactory implements e_2<MusicSetUrlIdSource> {
  /**
   * Uses the ServiceLocator singleton rather than an injected module to build the
   * MusicSetUrlIdSource.
   */
  public static MusicSetUrlIdSource provideArticleStore(MusicSetSourceProvider repository) {
    return h_2.f(ServiceLocator.INSTANCE.createMusicSetUrlIdSource(repository));
  }
}
