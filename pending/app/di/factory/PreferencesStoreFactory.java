package app.di.factory;

import android.content.SharedPreferences;

import preferences.PreferenceStore;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a PreferenceStore that CacheModule builds around a SharedPreferences instance.
 */
public final class PreferencesStoreFactory implements e_2<PreferenceStore> {
    private final CacheModule module;

    private final i_2<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(
            CacheModule module,
            i_2<SharedPreferences> preferencesProvider
    ) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferencesStoreFactory create(
            CacheModule module,
            i_2<SharedPreferences> preferencesProvider
    ) {
        return new PreferencesStoreFactory(module, preferencesProvider);
    }

    public static PreferenceStore providePreferenceStore(
            CacheModule instance,
            SharedPreferences preferences
    ) {
        return h_2.f(instance.providePreferenceStore(preferences));
    }

    @Override
    public PreferenceStore get() {
        // SharedPreferences is fetched from its provider on every call, and no result is kept
        // between calls.
        return providePreferenceStore(module, preferencesProvider.get());
    }
}
