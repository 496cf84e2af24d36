package app.di.factory;

import musicset.source.MusicSetSourceProvider;
import musicset.source.MusicSetUrlIdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MusicSetUrlIdSourceFactory implements Factory<MusicSetUrlIdSource> {
  private final javax.inject.Provider<MusicSetSourceProvider> repositoryProvider;

  public MusicSetUrlIdSourceFactory(javax.inject.Provider<MusicSetSourceProvider> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public MusicSetUrlIdSource get() {
    return createMusicSetUrlIdSource(repositoryProvider.get());
  }

  /**
   * Uses the ServiceLocator singleton rather than an injected module to build the
   * MusicSetUrlIdSource.
   */
  public static MusicSetUrlIdSource createMusicSetUrlIdSource(MusicSetSourceProvider repository) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMusicSetUrlIdSource(repository));
  }
}
