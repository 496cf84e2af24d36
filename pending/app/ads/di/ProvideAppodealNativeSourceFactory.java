package app.ads.di;

import app.ads.AppodealNativeSource;
import app.ads.appodeal.AppodealConfig;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppodealNativeSourceFactory implements Factory<AppodealNativeSource> {
  /**
   * The Appodeal native source takes the AppodealConfig together with AppSettings.
   */
  public static AppodealNativeSource provide(AppodealModule instance,
      AppodealConfig appodealConfig, AppSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealNativeSource(appodealConfig, settings));
  }
}
