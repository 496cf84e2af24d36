package app.di.factory;

import app.update.UpdateManager;
import app.inappupdate.InAppUpdatePresenter;
import tw.e_2;
import tw.h_2;
import ui.MigrationDataSource;

public final class ProcessorFactory implements e_2<InAppUpdatePresenter> {

    /**
     * Returns the InAppUpdatePresenter that AppModule builds from the update manager and the
     * migration data source.
     */
    public static InAppUpdatePresenter create(
            AppModule instance,
            UpdateManager updateManager,
            MigrationDataSource migrationDataSource
    ) {
        return h_2.f(instance.provideInAppUpdatePresenter(updateManager, migrationDataSource));
    }
}
