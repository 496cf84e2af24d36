package app.ads.di;

import ads2.ActivityAdController;
import app.ads.AppodealNativeSource;
import tw.Factory;
import tw.Preconditions;

public final class ProvideNativeDataSourceFactory implements Factory<ActivityAdController> {
  /**
   * The ActivityAdController is built from the Appodeal native source.
   */
  public static ActivityAdController provide(AppodealModule instance,
      AppodealNativeSource nativeAdRepository) {
    return Preconditions.f(instance
        .provideNativeDataSource(nativeAdRepository));
  }
}
