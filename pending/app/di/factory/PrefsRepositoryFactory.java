/*
 * Turns a PrefsStorage into a PrefsRepository through AppModule. The factory keeps the module and
 * a storage provider. get() resolves the storage and passes it to provide(), which calls the
 * module and fails fast on a null result. PrefsStorageFactory produces exactly the PrefsStorage
 * this factory consumes.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import prefs.PrefsRepository;
import prefs.PrefsStorage;

/**
 * Factory para {@link AppModule#providePrefsRepository} que cria
 * {@link prefs.PrefsRepository} a partir do {@link PrefsStorage} injectado.
 *
 * @see AppModule#providePrefsRepository(PrefsStorage)
 */
public final class PrefsRepositoryFactory implements Factory<PrefsRepository> {
  private final AppModule module;

  private final Provider<PrefsStorage> prefsStorageProvider;

  public PrefsRepositoryFactory(AppModule module, Provider<PrefsStorage> prefsStorageProvider) {
    this.module = module;
    this.prefsStorageProvider = prefsStorageProvider;
  }

  @Override
  public PrefsRepository get() {
    // The storage is obtained when get() is called, not when the factory is constructed.
    return provide(module, prefsStorageProvider.get());
  }

  public static PrefsRepositoryFactory create(AppModule module, Provider<PrefsStorage> prefsStorageProvider) {
    return new PrefsRepositoryFactory(module, prefsStorageProvider);
  }

  public static PrefsRepository provide(AppModule module, PrefsStorage prefsStorage) {
    return Preconditions.checkNotNull(module.providePrefsRepository(prefsStorage));
  }
}
