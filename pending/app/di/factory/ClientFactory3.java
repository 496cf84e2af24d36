package app.di.factory;

import app.obrelio.di.Dependencies;
import musicset.source.MusicSetSourceProvider;

public final class ClientFactory3 implements dagger.internal.Factory<MusicSetSourceProvider> {

  /**
   * Builds the MusicSetSourceProvider from Dependencies through the MediaModule2 instance that is
   * passed in.
   */
  public static MusicSetSourceProvider provideClient(MediaModule2 instance, Dependencies source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideClient(source
    ));
  }
}
