/*
 * Dagger factory whose b() and createProvider both call AdModule.provideInterstitialProviders, so
 * every call returns a new map of four new interstitial models keyed by name.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.loader.network.BaseAdModel;

import java.util.HashMap;

public final class InterstitialProvidersFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;

    @Override
    public Object b() {
        return createProvider();
    }

    public InterstitialProvidersFactory(AdModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    /**
     * Takes no inputs; the module alone decides which keys and models the map contains.
     */
    public HashMap<String, BaseAdModel> createProvider() {
        return Preconditions.a(this.module.provideInterstitialProviders(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HashMap<String, BaseAdModel>> create(AdModule module) {
        return new InterstitialProvidersFactory(module);
    }
}
