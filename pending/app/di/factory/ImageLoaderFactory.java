/*
 * Supplies an ImageLoader by resolving the ApiService provider and passing the service to
 * AppModule2's createImageLoader. Each get() does this anew, and the static method lets callers
 * skip the provider.
 */
package app.di.factory;

import app.network.ApiService;
import images.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final AppModule2 module;
  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public ImageLoaderFactory(AppModule2 module, javax.inject.Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(module, apiServiceProvider.get());
  }

  /**
   * The module creates the image loader from the ApiService.
   */
  public static ImageLoader provideImageLoader(AppModule2 instance, ApiService apiService) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createImageLoader(apiService));
  }
}
