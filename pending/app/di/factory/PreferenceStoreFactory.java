/*
 * Provides a PreferenceStore by resolving SharedPreferences and passing them to AppModule2's
 * createPreferenceStore, then null-checking the result. Each get() repeats the lookup, as the
 * factory stores only the module and the provider.
 */
package app.di.factory;

import android.content.SharedPreferences;
import preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
  private final AppModule2 module;

  private final Provider<SharedPreferences> prefsProvider;

  public PreferenceStoreFactory(AppModule2 module, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PreferenceStore get() {
    return providePreferenceStore(module, prefsProvider.get());
  }

  /**
   * The module turns the given SharedPreferences into a PreferenceStore.
   */
  public static PreferenceStore providePreferenceStore(AppModule2 instance,
      SharedPreferences prefs) {
    // A null from createPreferenceStore throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.createPreferenceStore(prefs));
  }
}
