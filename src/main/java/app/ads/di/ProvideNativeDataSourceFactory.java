/*
 * Turns an AppodealNativeSource into an ActivityAdController via
 * AppodealModule.provideNativeDataSource; each get() resolves the native source provider and calls
 * the static provide, which rejects a null module result.
 */
package app.ads.di;

import ads2.ActivityAdController;
import app.ads.AppodealNativeSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNativeDataSourceFactory implements Factory<ActivityAdController> {
  private final AppodealModule module;

  /**
   * Supplies the AppodealNativeSource, which ProvideAppodealNativeSourceFactory builds from
   * AppodealConfig and AppSettings.
   */
  private final Provider<AppodealNativeSource> nativeAdRepositoryProvider;

  public ProvideNativeDataSourceFactory(AppodealModule module, Provider<AppodealNativeSource> nativeAdRepositoryProvider) {
    this.module = module;
    this.nativeAdRepositoryProvider = nativeAdRepositoryProvider;
  }

  public static ProvideNativeDataSourceFactory create(AppodealModule module, Provider<AppodealNativeSource> nativeAdRepositoryProvider) {
    return new ProvideNativeDataSourceFactory(module, nativeAdRepositoryProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public ActivityAdController get() {
    return provide(module, nativeAdRepositoryProvider.get());
  }

  public static ActivityAdController provide(AppodealModule instance,
      AppodealNativeSource nativeAdRepository) {
    // The ActivityAdController produced here is the data source type
    // ProvideNativeRepositoryFactory consumes.
    return Preconditions.checkNotNullFromProvides(instance
        .provideNativeDataSource(nativeAdRepository));
  }
}
