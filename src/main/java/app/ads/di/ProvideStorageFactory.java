/*
 * Turns SharedPreferences into an IntervalConfigurable via AdsNetworkModule.provideStorage,
 * resolving the preferences provider on each get() and null-checking the module's result in the
 * static provide.
 */
package app.ads.di;

import android.content.SharedPreferences;
import app.settings3.IntervalConfigurable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStorageFactory implements Factory<IntervalConfigurable> {
  private final AdsNetworkModule module;

  /**
   * Read lazily: building this factory does not touch the preferences until get() runs.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProvideStorageFactory(AdsNetworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static ProvideStorageFactory create(AdsNetworkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProvideStorageFactory(module, sharedPreferencesProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public IntervalConfigurable get() {
    return provide(module, sharedPreferencesProvider.get());
  }

  public static IntervalConfigurable provide(AdsNetworkModule instance,
      SharedPreferences sharedPreferences) {
    // A null IntervalConfigurable from the module surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance
        .provideStorage(sharedPreferences));
  }
}
