/*
 * Dagger factory for ui.ImageLoader. get() reads an ImageSource from sourceProvider on each call
 * and passes it, with the stored AppModule2, to provideImageLoader. That method checks the result
 * for null before returning it.
 */
package app.di.factory;

import images.ImageSource;
import ui.ImageLoader;

public final class ImageLoaderProviderModule implements dagger.internal.Factory<ImageLoader> {
  private final AppModule2 module;

  private final javax.inject.Provider<ImageSource> sourceProvider;

  public ImageLoaderProviderModule(AppModule2 module, javax.inject.Provider<ImageSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module, sourceProvider.get());
  }

  /**
   * Builds the ImageLoader from ImageSource through the AppModule2 instance that is passed in.
   */
  public static ImageLoader provideImageLoader(AppModule2 instance, ImageSource source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageLoader(source));
  }
}
