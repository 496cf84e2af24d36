/*
 * Supplies TracerouteSettings to Dagger by fetching SharedPreferences from the injected provider
 * and handing them to the module's provideSettingsStore method. Each get() call builds its value
 * through the module, and this factory stores none.
 */
package com.app.di.module;

import android.content.SharedPreferences;

import com.app.settings.model.TracerouteSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFactory
        implements Factory<TracerouteSettings> {
    /**
     * Always true, so the null checks below are skipped and the arguments are stored unchecked.
     */
    private static final boolean assertionsDisabled = true;
    private final AppModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public SettingsFactory(AppModule appModule, Provider<SharedPreferences> provider) {
        if (!assertionsDisabled && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.sharedPreferencesProvider = provider;
    }

    public static Factory<TracerouteSettings> create(AppModule appModule, Provider<SharedPreferences> provider) {
        return new SettingsFactory(appModule, provider);
    }

    @Override
    public TracerouteSettings get() {
        return this.provideSettings();
    }

    public TracerouteSettings provideSettings() {
        // A null from the module becomes a NullPointerException carrying this message, not a null
        // injection.
        return Preconditions.checkNotNull(this.module.provideSettingsStore(this.sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
