/*
 * Wraps SharedPreferences into a PrefsStorage via AppModule. get() fetches the preferences from
 * its provider and passes them to provide(), which returns the module's result after a null check.
 * Its output type is the input PrefsRepositoryFactory needs.
 */
package app.di.factory;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import prefs.PrefsStorage;

/**
 * Factory para {@link AppModule#providePrefsStorage} que cria
 * {@link prefs.PrefsStorage} a partir do {@link SharedPreferences}.
 *
 * @see AppModule#providePrefsStorage(SharedPreferences)
 */
public final class PrefsStorageFactory implements Factory<PrefsStorage> {
  private final AppModule module;

  /**
   * Read only inside get(), so the preferences are not requested until a PrefsStorage is asked
   * for.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PrefsStorageFactory(AppModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrefsStorage get() {
    return provide(module, preferencesProvider.get());
  }

  public static PrefsStorageFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new PrefsStorageFactory(module, preferencesProvider);
  }

  public static PrefsStorage provide(AppModule module, SharedPreferences preferences) {
    // A null storage from the module raises a NullPointerException.
    return Preconditions.checkNotNull(module.providePrefsStorage(preferences));
  }
}
