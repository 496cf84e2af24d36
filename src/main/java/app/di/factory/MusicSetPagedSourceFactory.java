package app.di.factory;

import musicset.source.MusicSetPagedSource;
import musicset.source.MusicSetSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MusicSetPagedSourceFactory implements Factory<MusicSetPagedSource> {
  private final javax.inject.Provider<MusicSetSourceProvider> sourceProvider;

  public MusicSetPagedSourceFactory(javax.inject.Provider<MusicSetSourceProvider> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public MusicSetPagedSource get() {
    return createMusicSetPagedSource(sourceProvider.get());
  }

  /**
   * Built through the ServiceLocator singleton, not an injected module, from the source provider.
   */
  public static MusicSetPagedSource createMusicSetPagedSource(MusicSetSourceProvider source) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMusicSetPagedSource(source));
  }
}
