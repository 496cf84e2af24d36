package app.ads.di;

import ads2.ActivityAdController;
import app.ads.AppodealNativeSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNativeDataSourceFactory implements Factory<ActivityAdController> {
  /**
   * The ActivityAdController is built from the Appodeal native source.
   */
  public static ActivityAdController provide(AppodealModule instance,
      AppodealNativeSource nativeAdRepository) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideNativeDataSource(nativeAdRepository));
  }
}
