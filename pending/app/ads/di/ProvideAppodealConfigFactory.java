package app.ads.di;

import android.content.res.Resources;
import app.ads.appodeal.AppodealConfig;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppodealConfigFactory implements Factory<AppodealConfig> {
  /**
   * The AppodealConfig is built from AppSettings and Resources through the Appodeal module.
   */
  public static AppodealConfig provide(AppodealModule instance, AppSettings settings,
      Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideAppodealConfig(settings, resources));
  }
}
