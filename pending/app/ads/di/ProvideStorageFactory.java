package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.IntervalConfigurable;
import tw.Factory;
import tw.Preconditions;

public final class ProvideStorageFactory implements Factory<IntervalConfigurable> {
  /**
   * Builds the IntervalConfigurable from shared preferences through the network module.
   */
  public static IntervalConfigurable provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.f(instance
        .provideStorage(sharedPreferences));
  }
}
