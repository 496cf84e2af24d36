package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.IntervalConfigurable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStorageFactory implements Factory<IntervalConfigurable> {
  /**
   * Builds the IntervalConfigurable from shared preferences through the network module.
   */
  public static IntervalConfigurable provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideStorage(sharedPreferences));
  }
}
