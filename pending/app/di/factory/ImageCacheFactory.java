/*
 * Supplies a FileStore by passing NetworkModule.createImageCache a ThrowingFactory typed from
 * InputStream to File. get() resolves that stream factory from its provider and hands both values
 * to the static provideImageCache, which rejects a null result with NullPointerException.
 */
package app.di.factory;

import app.core.FileStore;
import app.download.ThrowingFactory;
import java.io.File;
import java.io.InputStream;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImageCacheFactory implements Factory<FileStore> {
  private final NetworkModule networkModule;

  /**
   * This is kept as a Provider and resolved only when get() runs, not at construction.
   */
  private final Provider<ThrowingFactory<InputStream, File>> sourceProvider;

  public ImageCacheFactory(NetworkModule networkModule,
      Provider<ThrowingFactory<InputStream, File>> sourceProvider) {
    this.networkModule = networkModule;
    this.sourceProvider = sourceProvider;
  }

  public static ImageCacheFactory create(NetworkModule networkModule,
      Provider<ThrowingFactory<InputStream, File>> sourceProvider) {
    return new ImageCacheFactory(networkModule, sourceProvider);
  }

  public static FileStore provideImageCache(NetworkModule instance,
      ThrowingFactory<InputStream, File> streamFactory) {
    return Preconditions.checkNotNullFromProvides(instance.createImageCache(streamFactory));
  }

  @Override
  public FileStore get() {
    return provideImageCache(networkModule, sourceProvider.get());
  }
}
