/*
 * Dagger factory for ExcusableMessages. createProvider, and b() through it, fetch Android
 * Resources from the injected provider and pass them to AdModule.provideResourceAdapter, which
 * wraps them in a new ExcusableMessageList.
 */
package com.app.ad.di2;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.interstitial.loader.ExcusableMessages;

import javax.inject.Provider;

public final class ResourceAdapterFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;
    private final Provider<Resources> resourcesProvider;

    @Override
    public Object b() {
        return createProvider();
    }

    public ResourceAdapterFactory(AdModule module, Provider<Resources> resourcesProvider) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsDisabled && resourcesProvider == null) {
            throw new AssertionError();
        }
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Resources are fetched on each call, so every result is a separate ExcusableMessageList over
     * whatever Resources the provider returns at that time.
     */
    public ExcusableMessages createProvider() {
        return Preconditions.a(this.module.provideResourceAdapter(this.resourcesProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExcusableMessages> create(AdModule module, Provider<Resources> resourcesProvider) {
        return new ResourceAdapterFactory(module, resourcesProvider);
    }
}
