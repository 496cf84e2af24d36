/*
 * Dagger factory for WarningStoreReader, built from a WarningStore through
 * AppModule.provideSettingsComponent; it consumes, through its provider, the type that
 * SettingsProvidesFactory produces.
 */
package com.app.di.module;

import com.app.settings.store.WarningStore;
import com.app.settings.store.WarningStoreReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsProvidesFactory2 implements Factory<WarningStoreReader> {
    private final AppModule module;
    private final Provider<WarningStore> settings;

    public SettingsProvidesFactory2(AppModule module, Provider<WarningStore> settings) {
        assert module != null;
        this.module = module;
        assert settings != null;
        this.settings = settings;
    }

    @Override
    public WarningStoreReader get() {
        return provideSettingsComponent();
    }

    public WarningStoreReader provideSettingsComponent() {
        // Each call asks the WarningStore provider again and passes the result to the module; a
        // null reader is rejected with NullPointerException.
        return Preconditions.checkNotNull(module.provideSettingsComponent(settings.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WarningStoreReader> create(AppModule module, Provider<WarningStore> settings) {
        return new SettingsProvidesFactory2(module, settings);
    }
}
