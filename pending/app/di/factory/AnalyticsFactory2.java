package app.di.factory;

import app.ads.config.CachedConfigLevel;
import app.ads.config.ConfigLevel;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a ConfigLevel from AppModule, built on a CachedConfigLevel.
 */
public final class AnalyticsFactory2 implements e_2<ConfigLevel> {
    private final AppModule module;

    private final i_2<CachedConfigLevel> provider;

    public AnalyticsFactory2(
            AppModule module,
            i_2<CachedConfigLevel> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static AnalyticsFactory2 create(
            AppModule module,
            i_2<CachedConfigLevel> provider
    ) {
        return new AnalyticsFactory2(module, provider);
    }

    public static ConfigLevel provideAnalytics(AppModule instance, CachedConfigLevel cachedConfigLevel) {
        return h_2.f(instance.provideConfigLevel(cachedConfigLevel));
    }

    @Override
    public ConfigLevel get() {
        // The cached level is resolved on each call, and no ConfigLevel is kept here.
        return provideAnalytics(module, provider.get());
    }
}
