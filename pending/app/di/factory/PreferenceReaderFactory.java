package app.di.factory;

import android.content.SharedPreferences;
import app.domain.interactors.DorveLioPrefs;
import tw.e_2;
import tw.h_2;

public final class PreferenceReaderFactory implements e_2<DorveLioPrefs> {
  /**
   * The ServiceLocator singleton builds the daily playlist preferences from these shared
   * preferences.
   */
  public static DorveLioPrefs providePreferenceReader(SharedPreferences prefs) {
    return h_2.f(ServiceLocator.INSTANCE.createDorveLioPrefs(prefs));
  }
}
