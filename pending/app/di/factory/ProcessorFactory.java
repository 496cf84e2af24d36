package app.di.factory;

import app.update.UpdateManager;
import app.inappupdate.InAppUpdatePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.MigrationDataSource;

public final class ProcessorFactory implements Factory<InAppUpdatePresenter> {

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
