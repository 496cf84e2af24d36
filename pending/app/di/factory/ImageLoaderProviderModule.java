package app.di.factory;

import images.ImageSource;
import ui.ImageLoader;

public final class ImageLoaderProviderModule implements dagger.internal.Factory<ImageLoader> {

  /**
   * Builds the ImageLoader from ImageSource through the AppModule2 instance that is passed in.
   */
  public static ImageLoader provideImageLoader(AppModule2 instance, ImageSource source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageLoader(source));
  }
}
