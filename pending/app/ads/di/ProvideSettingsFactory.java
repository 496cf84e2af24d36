package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory implements Factory<CookieStore> {
  /**
   * Builds the CookieStore from shared preferences through the network module.
   */
  public static CookieStore provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideCookieSettings(sharedPreferences));
  }
}
