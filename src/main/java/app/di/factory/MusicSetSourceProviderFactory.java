package app.di.factory;

import app.musicsets.di.Dependencies;
import musicset.source.MusicSetSourceProvider;

public final class MusicSetSourceProviderFactory implements dagger.internal.Factory<MusicSetSourceProvider> {
  private final MediaModule2 module;
  private final javax.inject.Provider<Dependencies> sourceProvider;

  public MusicSetSourceProviderFactory(MediaModule2 module, javax.inject.Provider<Dependencies> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public MusicSetSourceProvider get() {
    return provideClient(module, sourceProvider.get());
  }

  /**
   * Builds the MusicSetSourceProvider from Dependencies through the MediaModule2 instance that is
   * passed in.
   */
  public static MusicSetSourceProvider provideClient(MediaModule2 instance, Dependencies source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideClient(source
    ));
  }
}
