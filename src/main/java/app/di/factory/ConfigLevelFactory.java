package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigLevel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a ConfigLevel from AppModule, built on a CachedConfigLevel.
 */
public final class ConfigLevelFactory implements Factory<ConfigLevel> {
    private final AppModule module;

    private final Provider<CachedConfigLevel> provider;

    public ConfigLevelFactory(
            AppModule module,
            Provider<CachedConfigLevel> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static ConfigLevelFactory create(
            AppModule module,
            Provider<CachedConfigLevel> provider
    ) {
        return new ConfigLevelFactory(module, provider);
    }

    public static ConfigLevel provideAnalytics(AppModule instance, CachedConfigLevel cachedConfigLevel) {
        return Preconditions.checkNotNullFromProvides(instance.provideConfigLevel(cachedConfigLevel));
    }

    @Override
    public ConfigLevel get() {
        // The cached level is resolved on each call, and no ConfigLevel is kept here.
        return provideAnalytics(module, provider.get());
    }
}
