package app.di.factory;

import app.network.ApiService;
import images.ImageLoader;
import tw.e_2;
import tw.h_2;

public final class ImageLoaderFactory implements e_2<ImageLoader> {
  /**
   * The module creates the image loader from the ApiService.
   */
  public static ImageLoader provideImageLoader(AppModule2 instance, ApiService apiService) {
    return h_2.f(instance.createImageLoader(apiService));
  }
}
