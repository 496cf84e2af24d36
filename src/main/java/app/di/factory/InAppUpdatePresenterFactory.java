package app.di.factory;

import app.update.UpdateManager;
import app.inappupdate.InAppUpdatePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.MigrationDataSource;

public final class InAppUpdatePresenterFactory implements Factory<InAppUpdatePresenter> {
    private final AppModule module;
    private final javax.inject.Provider<UpdateManager> updateManagerProvider;
    private final javax.inject.Provider<MigrationDataSource> migrationDataSourceProvider;

    public InAppUpdatePresenterFactory(AppModule module, javax.inject.Provider<UpdateManager> updateManagerProvider, javax.inject.Provider<MigrationDataSource> migrationDataSourceProvider) {
        this.module = module;
        this.updateManagerProvider = updateManagerProvider;
        this.migrationDataSourceProvider = migrationDataSourceProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public InAppUpdatePresenter get() {
        return create(module, updateManagerProvider.get(), migrationDataSourceProvider.get());
    }

    /**
     * Returns the InAppUpdatePresenter that AppModule builds from the update manager and the
     * migration data source.
     */
    public static InAppUpdatePresenter create(
            AppModule instance,
            UpdateManager updateManager,
            MigrationDataSource migrationDataSource
    ) {
        return Preconditions.checkNotNullFromProvides(instance.provideInAppUpdatePresenter(updateManager, migrationDataSource));
    }
}
