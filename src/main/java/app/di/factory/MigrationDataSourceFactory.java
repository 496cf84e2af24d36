package app.di.factory;

import app.storage.DataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.MigrationDataSource;

/**
 * Factory para {@link AppModule#provideMigrationDataSource} que cria
 * {@link ui.MigrationDataSource}.
 *
 * @see AppModule#provideMigrationDataSource(DataStore)
 */
public final class MigrationDataSourceFactory {
  public static MigrationDataSource provide(AppModule module, DataStore dataStore) {
    // The module's result is null-checked here, so a null never reaches code that depends on
    // MigrationDataSource.
    return Preconditions.checkNotNull(module.provideMigrationDataSource(dataStore));
  }
}
