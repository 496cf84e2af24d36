package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigLevel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a ConfigLevel from AppModule, built on a CachedConfigLevel.
 */
public final class AnalyticsFactory2 implements Factory<ConfigLevel> {
    private final AppModule module;

    private final Provider<CachedConfigLevel> provider;

    public AnalyticsFactory2(
            AppModule module,
            Provider<CachedConfigLevel> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static AnalyticsFactory2 create(
            AppModule module,
            Provider<CachedConfigLevel> provider
    ) {
        return new AnalyticsFactory2(module, provider);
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
