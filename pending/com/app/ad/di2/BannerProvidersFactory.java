/*
 * Dagger factory that needs nothing but AdModule. b() and createProvider both call
 * provideBannerProviders, so each call returns a new map holding four new banner objects.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.banner.provider.BannerBase;

import java.util.HashMap;

public final class BannerProvidersFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;

    @Override
    public Object b() {
        return createProvider();
    }

    /**
     * The module is the only state; nothing has to be resolved before provideBannerProviders runs.
     */
    public BannerProvidersFactory(AdModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public HashMap<String, BannerBase> createProvider() {
        return Preconditions.a(this.module.provideBannerProviders(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HashMap<String, BannerBase>> create(AdModule module) {
        return new BannerProvidersFactory(module);
    }
}
