package app.di.factory;

import android.content.SharedPreferences;
import app.domain.interactors.DorveLioPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceReaderFactory implements Factory<DorveLioPrefs> {
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  public PreferenceReaderFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public DorveLioPrefs get() {
    return providePreferenceReader(prefsProvider.get());
  }

  /**
   * The ServiceLocator singleton builds the daily playlist preferences from these shared
   * preferences.
   */
  public static DorveLioPrefs providePreferenceReader(SharedPreferences prefs) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDorveLioPrefs(prefs));
  }
}
