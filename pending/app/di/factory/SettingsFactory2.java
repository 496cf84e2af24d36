package app.di.factory;

import android.content.SharedPreferences;

import app.premium.PremiumDurationSettings;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies PremiumDurationSettings backed by SharedPreferences. The same type also feeds
 * PreferencesStoreFactory, but there it goes through CacheModule rather than AppModule.
 */
public final class SettingsFactory2 implements e_2<PremiumDurationSettings> {
    private final AppModule module;

    private final i_2<SharedPreferences> preferencesProvider;

    public SettingsFactory2(
            AppModule module,
            i_2<SharedPreferences> preferencesProvider
    ) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsFactory2 create(
            AppModule module,
            i_2<SharedPreferences> preferencesProvider
    ) {
        return new SettingsFactory2(module, preferencesProvider);
    }

    public static PremiumDurationSettings provideSettings(
            AppModule instance,
            SharedPreferences preferences
    ) {
        return h_2.f(instance.providePremiumDurationSettings(preferences));
    }

    @Override
    public PremiumDurationSettings get() {
        // The preferences are resolved on each call.
        return provideSettings(module, preferencesProvider.get());
    }
}
