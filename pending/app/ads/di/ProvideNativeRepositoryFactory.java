package app.ads.di;

import ads2.ActivityAdController;
import app.ads.nativead.NativeAds.NativeRepository;
import app.ads.nativead.ShowCounter;
import tw.Factory;
import tw.Preconditions;

public final class ProvideNativeRepositoryFactory implements Factory<NativeRepository> {
  /**
   * The native repository combines the native data source with a ShowCounter.
   */
  public static NativeRepository provide(AdsRepositoryModule instance,
      ActivityAdController appodealNativeDataSource, ShowCounter counter) {
    return Preconditions.f(instance.provideNativeRepository(appodealNativeDataSource, counter));
  }
}
