package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.CookieStore;
import tw.Factory;
import tw.Preconditions;

public final class ProvideSettingsFactory implements Factory<CookieStore> {
  /**
   * Builds the CookieStore from shared preferences through the network module.
   */
  public static CookieStore provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.f(instance
        .provideCookieSettings(sharedPreferences));
  }
}
