package app.di.factory;

import android.content.SharedPreferences;
import app.domain.interactors.DailyPlaylistPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceReaderFactory implements Factory<DailyPlaylistPrefs> {
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  public PreferenceReaderFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public DailyPlaylistPrefs get() {
    return providePreferenceReader(prefsProvider.get());
  }

  /**
   * The ServiceLocator singleton builds the daily playlist preferences from these shared
   * preferences.
   */
  public static DailyPlaylistPrefs providePreferenceReader(SharedPreferences prefs) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDailyPlaylistPrefs(prefs));
  }
}
