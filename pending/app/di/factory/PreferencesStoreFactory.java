/*
 * Follows the same Provider-backed shape as the other module factories: create or the constructor
 * keeps the module and a SharedPreferences provider, get() resolves the preferences, and
 * providePreferenceStore asks the module for the store.
 */
package app.di.factory;

import android.content.SharedPreferences;

import preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PreferenceStore that CacheModule builds around a SharedPreferences instance.
 */
public final class PreferencesStoreFactory implements Factory<PreferenceStore> {
    private final CacheModule module;

    private final Provider<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(
            CacheModule module,
            Provider<SharedPreferences> preferencesProvider
    ) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Only forwards to the constructor; the preferences are not resolved until get() is called.
     */
    public static PreferencesStoreFactory create(
            CacheModule module,
            Provider<SharedPreferences> preferencesProvider
    ) {
        return new PreferencesStoreFactory(module, preferencesProvider);
    }

    public static PreferenceStore providePreferenceStore(
            CacheModule instance,
            SharedPreferences preferences
    ) {
        // A null store from the module makes checkNotNullFromProvides throw NullPointerException,
        // so callers of get() never receive null.
        return Preconditions.checkNotNullFromProvides(instance.providePreferenceStore(preferences));
    }

    @Override
    public PreferenceStore get() {
        // SharedPreferences is fetched from its provider on every call, and no result is kept
        // between calls.
        return providePreferenceStore(module, preferencesProvider.get());
    }
}
