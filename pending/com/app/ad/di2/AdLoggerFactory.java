/*
 * Dagger factory for the NativeModeListener binding. Each call to b() or createProvider takes a
 * value from the native ad factory provider and passes it to AdModule.provideAdLogger, whose
 * result is returned. Nothing is cached, so every call repeats that work.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.data.NativeModeListener;
import com.app.ad.data.YandexNativeAdFactory;

import javax.inject.Provider;

public final class AdLoggerFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;
    private final Provider<YandexNativeAdFactory> yandexFactoryProvider;

    @Override
    public Object b() {
        return createProvider();
    }

    public AdLoggerFactory(AdModule module, Provider<YandexNativeAdFactory> yandexFactoryProvider) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsDisabled && yandexFactoryProvider == null) {
            throw new AssertionError();
        }
        this.yandexFactoryProvider = yandexFactoryProvider;
    }

    /**
     * The module returns its argument unchanged, so the listener is the very object that the
     * native ad factory provider supplied.
     */
    public NativeModeListener createProvider() {
        return Preconditions.a(this.module.provideAdLogger(this.yandexFactoryProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NativeModeListener> create(AdModule module, Provider<YandexNativeAdFactory> yandexFactoryProvider) {
        return new AdLoggerFactory(module, yandexFactoryProvider);
    }
}
