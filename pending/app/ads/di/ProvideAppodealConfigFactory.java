package app.ads.di;

import android.content.res.Resources;
import app.ads.appodeal.AppodealConfig;
import app.settings3.AppSettings;
import tw.Factory;
import tw.Preconditions;

public final class ProvideAppodealConfigFactory implements Factory<AppodealConfig> {
  /**
   * The AppodealConfig is built from AppSettings and Resources through the Appodeal module.
   */
  public static AppodealConfig provide(AppodealModule instance, AppSettings settings,
      Resources resources) {
    return Preconditions.f(instance
        .provideAppodealConfig(settings, resources));
  }
}
