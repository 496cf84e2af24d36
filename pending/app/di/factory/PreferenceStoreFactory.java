package app.di.factory;

import android.content.SharedPreferences;
import preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
  /**
   * The module turns the given SharedPreferences into a PreferenceStore.
   */
  public static PreferenceStore providePreferenceStore(AppModule2 instance,
      SharedPreferences prefs) {
    return Preconditions.checkNotNullFromProvides(instance.createPreferenceStore(prefs));
  }
}
