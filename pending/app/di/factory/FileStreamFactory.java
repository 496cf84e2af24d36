/*
 * Produces the ThrowingFactory from InputStream to File by fetching the InputStream codec from its
 * provider and passing it to NetworkModule's createFileStreamFactory. Each get() repeats both
 * steps and returns the module's result after a null check, so the factory holds no state beyond
 * the module and provider it was given.
 */
package app.di.factory;

import codec.StreamCodec;
import app.download.ThrowingFactory;
import java.io.File;
import java.io.InputStream;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileStreamFactory implements Factory<ThrowingFactory<InputStream, File>> {
  private final NetworkModule networkModule;

  /**
   * Needs the InputStream codec that StreamCodecFactory produces.
   */
  private final Provider<StreamCodec<InputStream, String>> sourceProvider;

  public FileStreamFactory(NetworkModule networkModule,
      Provider<StreamCodec<InputStream, String>> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static FileStreamFactory create(NetworkModule networkModule,
      Provider<StreamCodec<InputStream, String>> sourceProvider) {
    return new FileStreamFactory(networkModule, sourceProvider);
  }

  /**
   * The ThrowingFactory returned here is what ImageCacheFactory takes to build the FileStore.
   */
  public static ThrowingFactory<InputStream, File> provideFileStream(NetworkModule instance,
      StreamCodec<InputStream, String> codec) {
    // A null from createFileStreamFactory makes checkNotNullFromProvides throw
    // NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.createFileStreamFactory(codec));
  }

  @Override
  public ThrowingFactory<InputStream, File> get() {
    return provideFileStream(networkModule, sourceProvider.get());
  }
}
