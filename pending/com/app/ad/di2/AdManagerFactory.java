/*
 * Dagger factory for the AdService binding. It holds AdModule plus eight providers, one for each
 * parameter of provideAdManager. createProvider pulls one value from each provider and lets the
 * module assemble an AdManager, and b() is the untyped entry point that delegates to it. Nothing
 * is built or cached at construction, so each call produces a new manager.
 */
package com.app.ad.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.app.ad.data.NativeModeListener;
import com.app.ad.data.config.AdSettings;
import com.app.ad.manager.AdService;
import com.app.ad.banner.loader.BannerLoader;
import com.app.ad.interstitial.loader.ExcusableMessages;
import com.app.ad.interstitial.loader.InterstitialLoader;
import com.app.ad.model.nativead.NativeLoader;
import com.app.tools.time.DurationConverter;
import com.app.tools.time.PlaybackPosition;

import javax.inject.Provider;

public final class AdManagerFactory implements Factory {
    private final Provider<BannerLoader> bannerLoaderProvider;
    private final Provider<DurationConverter> durationConverterProvider;
    private static final boolean $assertionsDisabled = true;
    private final AdModule module;
    /**
     * This must be the counted native loader type, because provideNativeAdapter binds
     * NativeLoader.CountedNativeLoader rather than the plain interface.
     */
    private final Provider<NativeLoader.CountedNativeLoader> nativeLoaderProvider;
    private final Provider<InterstitialLoader> interstitialLoaderProvider;
    private final Provider<ExcusableMessages> messagesProvider;
    private final Provider<AdSettings> settingsProvider;
    private final Provider<NativeModeListener> nativeModeListenerProvider;
    private final Provider<PlaybackPosition> playbackPositionProvider;

    /**
     * Generic Factory entry point; because it only delegates, createProvider is the one place that
     * holds the construction logic.
     */
    @Override
    public Object b() {
        return createProvider();
    }

    /**
     * The constructor only stores references and calls no provider, so a dependency that fails to
     * build shows up on the first createProvider call rather than when the factory is wired.
     */
    public AdManagerFactory(AdModule module, Provider<BannerLoader> bannerLoaderProvider, Provider<NativeLoader.CountedNativeLoader> nativeLoaderProvider, Provider<InterstitialLoader> interstitialLoaderProvider, Provider<ExcusableMessages> messagesProvider, Provider<AdSettings> settingsProvider, Provider<NativeModeListener> nativeModeListenerProvider, Provider<DurationConverter> durationConverterProvider, Provider<PlaybackPosition> playbackPositionProvider) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsDisabled && bannerLoaderProvider == null) {
            throw new AssertionError();
        }
        this.bannerLoaderProvider = bannerLoaderProvider;
        if (!$assertionsDisabled && nativeLoaderProvider == null) {
            throw new AssertionError();
        }
        this.nativeLoaderProvider = nativeLoaderProvider;
        if (!$assertionsDisabled && interstitialLoaderProvider == null) {
            throw new AssertionError();
        }
        this.interstitialLoaderProvider = interstitialLoaderProvider;
        if (!$assertionsDisabled && messagesProvider == null) {
            throw new AssertionError();
        }
        this.messagesProvider = messagesProvider;
        if (!$assertionsDisabled && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
        if (!$assertionsDisabled && nativeModeListenerProvider == null) {
            throw new AssertionError();
        }
        this.nativeModeListenerProvider = nativeModeListenerProvider;
        if (!$assertionsDisabled && durationConverterProvider == null) {
            throw new AssertionError();
        }
        this.durationConverterProvider = durationConverterProvider;
        if (!$assertionsDisabled && playbackPositionProvider == null) {
            throw new AssertionError();
        }
        this.playbackPositionProvider = playbackPositionProvider;
    }

    /**
     * Each provider is read once per call, in parameter order from the banner loader to the
     * playback position. AdModule.provideAdManager always creates a new AdManager, so two calls
     * give two distinct managers even if every provider returned the same objects.
     */
    public AdService createProvider() {
        return Preconditions.a(this.module.provideAdManager(this.bannerLoaderProvider.b(), this.nativeLoaderProvider.b(), this.interstitialLoaderProvider.b(), this.messagesProvider.b(), this.settingsProvider.b(), this.nativeModeListenerProvider.b(), this.durationConverterProvider.b(), this.playbackPositionProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static builder for the wiring code; it returns the factory typed as Factory<AdService>, so
     * consumers depend on the interface and never on AdManager directly.
     */
    public static Factory<AdService> create(AdModule module, Provider<BannerLoader> bannerLoaderProvider, Provider<NativeLoader.CountedNativeLoader> nativeLoaderProvider, Provider<InterstitialLoader> interstitialLoaderProvider, Provider<ExcusableMessages> messagesProvider, Provider<AdSettings> settingsProvider, Provider<NativeModeListener> nativeModeListenerProvider, Provider<DurationConverter> durationConverterProvider, Provider<PlaybackPosition> playbackPositionProvider) {
        return new AdManagerFactory(module, bannerLoaderProvider, nativeLoaderProvider, interstitialLoaderProvider, messagesProvider, settingsProvider, nativeModeListenerProvider, durationConverterProvider, playbackPositionProvider);
    }
}
