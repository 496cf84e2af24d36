package app.ads.di;

import ads2.ActivityAdController;
import app.ads.nativead.NativeAds.NativeRepository;
import app.ads.nativead.ShowCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNativeRepositoryFactory implements Factory<NativeRepository> {
  /**
   * The native repository combines the native data source with a ShowCounter.
   */
  public static NativeRepository provide(AdsRepositoryModule instance,
      ActivityAdController appodealNativeDataSource, ShowCounter counter) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeRepository(appodealNativeDataSource, counter));
  }
}
