/*
 * Dagger factory for WarningStore: each get() fetches SharedPreferences from its provider and
 * passes it to AppModule.provideSettingsStore, returning the non-null result.
 */
package com.app.di.module;

import android.content.SharedPreferences;

import com.app.settings.store.WarningStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsProvidesFactory implements Factory<WarningStore> {
    private final AppModule module;
    private final Provider<SharedPreferences> preferences;

    public SettingsProvidesFactory(AppModule module, Provider<SharedPreferences> preferences) {
        assert module != null;
        this.module = module;
        assert preferences != null;
        this.preferences = preferences;
    }

    @Override
    public WarningStore get() {
        return provideSettings();
    }

    public WarningStore provideSettings() {
        // Preferences are fetched on every call rather than at construction, so the provider is
        // not touched until a store is requested; a null store throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(module.provideSettingsStore(preferences.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WarningStore> create(AppModule module, Provider<SharedPreferences> preferences) {
        return new SettingsProvidesFactory(module, preferences);
    }
}
