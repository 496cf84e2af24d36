/*
 * Supplies a TracerouteSettings.SettingsEditor to Dagger by fetching SharedPreferences from the
 * injected provider and passing them to the module's provideSyncSettings method. Each get() call
 * goes through the module again, and this factory keeps no result of its own.
 */
package com.app.di.module;

import android.content.SharedPreferences;

import com.app.settings.model.TracerouteSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NestedSettingsFactory
        implements Factory<TracerouteSettings.SettingsEditor> {
    /**
     * Fixed at true, so the constructor's null checks never run and null arguments are stored as
     * given.
     */
    private static final boolean assertionsDisabled = true;
    private final AppModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public NestedSettingsFactory(AppModule appModule, Provider<SharedPreferences> provider) {
        if (!assertionsDisabled && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.sharedPreferencesProvider = provider;
    }

    public static Factory<TracerouteSettings.SettingsEditor> create(AppModule appModule, Provider<SharedPreferences> provider) {
        return new NestedSettingsFactory(appModule, provider);
    }

    @Override
    public TracerouteSettings.SettingsEditor get() {
        return this.provideNestedSettings();
    }

    public TracerouteSettings.SettingsEditor provideNestedSettings() {
        // The provider is asked for SharedPreferences on every call. If the module returns null,
        // checkNotNull throws a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideSyncSettings(this.sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
