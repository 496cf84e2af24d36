/*
 * Dagger factory for BannerLoader. createProvider, and b() which delegates to it, take the banner
 * rotation from its provider and pass it to AdModule.provideBannerAdapter, which wraps it in a new
 * CyclingBannerLoader. Each call yields a new loader built on whatever rotation the provider
 * returns at that time.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.manager.AdRotation;
import com.app.ad.banner.loader.BannerLoader;
import com.app.ad.banner.provider.BannerBase;

import javax.inject.Provider;

public final class BannerAdapterFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;
    private final Provider<AdRotation<BannerBase>> rotationProvider;

    @Override
    public Object b() {
        return createProvider();
    }

    public BannerAdapterFactory(AdModule module, Provider<AdRotation<BannerBase>> rotationProvider) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsDisabled && rotationProvider == null) {
            throw new AssertionError();
        }
        this.rotationProvider = rotationProvider;
    }

    /**
     * The rotation must be an AdRotation<BannerBase>; that generic type is what ties this factory
     * to the output of BannerPriorityFactory.
     */
    public BannerLoader createProvider() {
        return Preconditions.a(this.module.provideBannerAdapter(this.rotationProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BannerLoader> create(AdModule module, Provider<AdRotation<BannerBase>> rotationProvider) {
        return new BannerAdapterFactory(module, rotationProvider);
    }
}
