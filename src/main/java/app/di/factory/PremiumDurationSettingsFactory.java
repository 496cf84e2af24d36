package app.di.factory;

import android.content.SharedPreferences;

import app.premium.PremiumDurationSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PremiumDurationSettings backed by SharedPreferences. The same type also feeds
 * PreferencesStoreFactory, but there it goes through CacheModule rather than AppModule.
 */
public final class PremiumDurationSettingsFactory implements Factory<PremiumDurationSettings> {
    private final AppModule module;

    private final Provider<SharedPreferences> preferencesProvider;

    public PremiumDurationSettingsFactory(
            AppModule module,
            Provider<SharedPreferences> preferencesProvider
    ) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static PremiumDurationSettingsFactory create(
            AppModule module,
            Provider<SharedPreferences> preferencesProvider
    ) {
        return new PremiumDurationSettingsFactory(module, preferencesProvider);
    }

    public static PremiumDurationSettings provideSettings(
            AppModule instance,
            SharedPreferences preferences
    ) {
        return Preconditions.checkNotNullFromProvides(instance.providePremiumDurationSettings(preferences));
    }

    @Override
    public PremiumDurationSettings get() {
        // The preferences are resolved on each call.
        return provideSettings(module, preferencesProvider.get());
    }
}
