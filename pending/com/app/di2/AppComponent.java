/*
 * Root @Singleton Dagger component that exposes the app's subcomponents, injection targets and a
 * few shared objects. Callers obtain subcomponents from it rather than building them, and
 * ComponentHolderImpl caches the tech-support and billing ones between calls.
 */
package com.app.di2;

import com.app.App;
import com.app.ad.di.component.AdComponent;
import com.app.backup.GoogleDriveBackupManager;
import com.app.backup.component.BackupComponent;
import com.app.billing.di.BillingActivityComponent;
import com.app.billing.di.BillingOfferDialogComponent;
import com.app.constraints.loader.di.ConstraintsModule;
import com.app.constraints.loader.di.ConstraintsSubcomponent;
import com.app.playlist.di3.PlaylistSubcomponent;
import com.app.settings.model.TracerouteSettings;
import com.app.services.component.MainComponent;
import com.app.services.downloader.component.DownloadSubcomponent;
import com.app.services.downloader.component.module.DownloaderModule;
import com.app.technicalsupport.di.TechSupportSubcomponent;
import com.app.ui.activity.SettingsActivity;

import dagger.Component;

import digital.box.core.cache.BoxCache;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component
public interface AppComponent {
    MainComponent getMainComponent();

    /**
     * A subcomponent factory method that takes a module creates a new subcomponent with that
     * module instance on each call.
     */
    DownloadSubcomponent downloaderComponent(DownloaderModule module);

    void inject(App activity);

    void injectSettings(SettingsActivity activity);

    AdComponent getAdComponent();

    BackupComponent getBackupComponent();

    TechSupportSubcomponent getTechnicalSupportComponent();

    PlaylistSubcomponent getToolsComponent();

    @Named
    BoxCache getBillingNamed();

    BillingActivityComponent getBillingComponent();

    GoogleDriveBackupManager getBackupManager();
    BillingOfferDialogComponent getBillingManager();

    /**
     * This ConstraintsModule is the one from the constraints loader package, not
     * com.app.di.module.ConstraintsModule.
     */
    ConstraintsSubcomponent constraintsComponent(ConstraintsModule constraintsModule);

    TracerouteSettings.SettingsEditor getDownloaderComponent();
}
