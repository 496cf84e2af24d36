/*
 * Dagger factory for the interstitial AdRotation. createProvider, which b() also reaches, fetches
 * the interstitial providers map and the StringSettingsReader and hands them to
 * AdModule.provideInterstitialPriorityList. That method pairs them with the
 * "INTERSTITIAL_PRIORITY" key in a new rotation, which is the type InterstitialChain is built
 * from.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.data.config.StringSettingsReader;
import com.app.ad.manager.AdRotation;
import com.app.ad.loader.network.BaseAdModel;

import java.util.HashMap;

import javax.inject.Provider;

public final class InterstitialPriorityFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;
    private final Provider<HashMap<String, BaseAdModel>> providersProvider;
    private final Provider<StringSettingsReader> settingsProvider;

    @Override
    public Object b() {
        return createProvider();
    }

    /**
     * Stores the module and both providers without calling them, so neither the map nor the
     * settings reader is built until the first createProvider call.
     */
    public InterstitialPriorityFactory(AdModule module, Provider<HashMap<String, BaseAdModel>> providersProvider, Provider<StringSettingsReader> settingsProvider) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsDisabled && providersProvider == null) {
            throw new AssertionError();
        }
        this.providersProvider = providersProvider;
        if (!$assertionsDisabled && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each call returns a new rotation; no instance is kept between calls.
     */
    public AdRotation<BaseAdModel> createProvider() {
        return Preconditions.a(this.module.provideInterstitialPriorityList(this.providersProvider.b(), this.settingsProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdRotation<BaseAdModel>> create(AdModule module, Provider<HashMap<String, BaseAdModel>> providersProvider, Provider<StringSettingsReader> settingsProvider) {
        return new InterstitialPriorityFactory(module, providersProvider, settingsProvider);
    }
}
