package app.di.factory;

import android.content.SharedPreferences;
import app.domain.interactors.DailyPlaylistPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DailyPlaylistPrefsFactory implements Factory<DailyPlaylistPrefs> {
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  public DailyPlaylistPrefsFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public DailyPlaylistPrefs get() {
    return createDailyPlaylistPrefs(prefsProvider.get());
  }

  /**
   * The ServiceLocator singleton builds the daily playlist preferences from these shared
   * preferences.
   */
  public static DailyPlaylistPrefs createDailyPlaylistPrefs(SharedPreferences prefs) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDailyPlaylistPrefs(prefs));
  }
}
