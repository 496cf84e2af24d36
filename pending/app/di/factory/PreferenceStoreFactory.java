package app.di.factory;

import android.content.SharedPreferences;
import preferences.PreferenceStore;
import tw.e_2;
import tw.h_2;

public final class PreferenceStoreFactory implements e_2<PreferenceStore> {
  /**
   * The module turns the given SharedPreferences into a PreferenceStore.
   */
  public static PreferenceStore providePreferenceStore(AppModule2 instance,
      SharedPreferences prefs) {
    return h_2.f(instance.createPreferenceStore(prefs));
  }
}
