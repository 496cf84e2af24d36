package app.di.factory;

import android.content.res.Resources;
import scanning.ResourceScanner;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ResourceStoreFactory implements e_2<ResourceScanner> {
  private final AppModule appModule;

  private final i_2<Resources> resourcesProvider;

  public ResourceStoreFactory(AppModule appModule, i_2<Resources> resourcesProvider) {
    this.appModule = appModule;
    this.resourcesProvider = resourcesProvider;
  }

  public static ResourceStoreFactory create(AppModule appModule,
      i_2<Resources> resourcesProvider) {
    return new ResourceStoreFactory(appModule, resourcesProvider);
  }

  /**
   * Despite the name, this returns a ResourceScanner created from Android Resources.
   */
  public static ResourceScanner provideResourceStore(AppModule instance, Resources resources) {
    return h_2.f(instance.createResourceScanner(resources));
  }

  @Override
  public ResourceScanner get() {
    // The Resources are requested from their provider on each call.
    return provideResourceStore(appModule, resourcesProvider.get());
  }
}
