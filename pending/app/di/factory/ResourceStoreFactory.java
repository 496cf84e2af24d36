/*
 * Supplies a ResourceScanner by fetching Android Resources from a provider and passing them to
 * AppModule's createResourceScanner. get() and the static provideResourceStore share that single
 * path. get() only adds the provider lookup, which it repeats on each call since no result is
 * kept.
 */
package app.di.factory;

import android.content.res.Resources;
import scanning.ResourceScanner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourceStoreFactory implements Factory<ResourceScanner> {
  private final AppModule appModule;

  private final Provider<Resources> resourcesProvider;

  public ResourceStoreFactory(AppModule appModule, Provider<Resources> resourcesProvider) {
    this.appModule = appModule;
    this.resourcesProvider = resourcesProvider;
  }

  public static ResourceStoreFactory create(AppModule appModule,
      Provider<Resources> resourcesProvider) {
    return new ResourceStoreFactory(appModule, resourcesProvider);
  }

  /**
   * Despite the name, this returns a ResourceScanner created from Android Resources.
   */
  public static ResourceScanner provideResourceStore(AppModule instance, Resources resources) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive a null scanner.
    return Preconditions.checkNotNullFromProvides(instance.createResourceScanner(resources));
  }

  @Override
  public ResourceScanner get() {
    // The Resources are requested from their provider on each call.
    return provideResourceStore(appModule, resourcesProvider.get());
  }
}
