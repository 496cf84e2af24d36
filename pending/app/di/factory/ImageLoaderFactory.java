package app.di.factory;

import app.network.ApiService;
import images.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageLoaderFactory implements Factory<ImageLoader> {
  /**
   * The module creates the image loader from the ApiService.
   */
  public static ImageLoader provideImageLoader(AppModule2 instance, ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(instance.createImageLoader(apiService));
  }
}
