/*
 * Dagger module that assembles the ad stack in layers. String-keyed provider maps feed one
 * AdRotation per ad kind, and each rotation gets the shared settings reader and its own key name.
 * Each rotation feeds one loader, and the banner, native and interstitial loaders meet in
 * AdManager together with the messages, settings and time helpers. One native ad factory type also
 * serves as the NativeAdViewFactory and the NativeModeListener, and AdSettings also serves as the
 * StringSettingsReader.
 */
package com.app.ad.di2;

import android.content.res.Resources;

import com.app.ad.data.NativeAdViewFactory;
import com.app.ad.data.NativeModeListener;
import com.app.ad.data.YandexNativeAdFactory;
import com.app.ad.data.config.AdSettings;
import com.app.ad.data.config.StringSettingsReader;
import com.app.ad.manager.AdManager;
import com.app.ad.manager.AdRotation;
import com.app.ad.manager.AdService;
import com.app.ad.banner.loader.BannerLoader;
import com.app.ad.banner.loader.CyclingBannerLoader;
import com.app.ad.banner.provider.AdMobBanner;
import com.app.ad.banner.provider.AppodealBanner;
import com.app.ad.banner.provider.BannerBase;
import com.app.ad.model.banner.provider.HouseBanner;
import com.app.ad.banner.provider.YandexBanner;
import com.app.ad.interstitial.loader.ExcusableMessageList;
import com.app.ad.interstitial.loader.ExcusableMessages;
import com.app.ad.interstitial.loader.InterstitialChain;
import com.app.ad.interstitial.loader.InterstitialLoader;
import com.app.ad.loader.network.AdMobInterstitial;
import com.app.ad.loader.network.AppodealInterstitial;
import com.app.ad.loader.network.BaseAdModel;
import com.app.ad.loader.network.YandexInterstitial;
import com.app.ad.loader.network.ZInterstitial;
import com.app.ad.model.nativead.NativeAdManager;
import com.app.ad.model.nativead.NativeLoader;
import com.app.ad.model.nativead.data.AppodealNativeSource;
import com.app.ad.model.nativead.data.NativeSource;
import com.app.ad.model.nativead.data.YandexNativeSource;
import com.app.tools.time.DurationConverter;
import com.app.tools.time.PlaybackPosition;

import dagger.Module;
import dagger.Provides;

import java.util.HashMap;

import javax.inject.Named;

/**
 * No method here carries a scope annotation, so Dagger calls the matching method on every
 * injection and each consumer receives its own new object.
 */
@Module
public class AdModule {
    /**
     * Builds an ExcusableMessageList from the app Resources and exposes it only through the
     * ExcusableMessages interface.
     */
    @Provides
    ExcusableMessages provideResourceAdapter(Resources resources) {
        return new ExcusableMessageList(resources);
    }

    /**
     * The three rotation methods differ only in element type and in the settings key string they
     * pass; a new ad kind follows the same pattern of a named providers map plus a rotation with
     * its own key.
     */
    @Provides
    AdRotation<BannerBase> provideBannerPriorityList(@Named HashMap<String, BannerBase> providers, StringSettingsReader settings) {
        return new AdRotation<>(providers, settings, "BANNER_PRIORITY");
    }

    @Provides
    AdRotation<NativeSource> provideNativePriorityList(@Named HashMap<String, NativeSource> providers, StringSettingsReader settings) {
        return new AdRotation<>(providers, settings, "NATIVE_PRIORITY");
    }

    @Provides
    AdRotation<BaseAdModel> provideInterstitialPriorityList(@Named HashMap<String, BaseAdModel> providers, StringSettingsReader settings) {
        return new AdRotation<>(providers, settings, "INTERSTITIAL_PRIORITY");
    }

    /**
     * AdManagerFactory.createProvider passes its values in this parameter order, so adding or
     * reordering parameters here needs the same change there.
     */
    @Provides
    AdService provideAdManager(BannerLoader bannerLoader, NativeLoader.CountedNativeLoader nativeLoader, InterstitialLoader interstitialLoader, ExcusableMessages exMessages, AdSettings adSettings, NativeModeListener nativeModeListener, DurationConverter timeConverter, PlaybackPosition positionChecker) {
        return new AdManager(bannerLoader, nativeLoader, interstitialLoader, exMessages, adSettings, nativeModeListener, timeConverter, positionChecker);
    }

    /**
     * Each loader method takes the rotation of its own element type, so the generic parameter of
     * AdRotation decides which rotation Dagger injects.
     */
    @Provides
    BannerLoader provideBannerAdapter(AdRotation<BannerBase> adRotation) {
        return new CyclingBannerLoader(adRotation);
    }

    @Provides
    NativeLoader.CountedNativeLoader provideNativeAdapter(AdRotation<NativeSource> adRotation) {
        return new NativeAdManager(adRotation);
    }

    @Provides
    InterstitialLoader provideInterstitialAdapter(AdRotation<BaseAdModel> adRotation) {
        return new InterstitialChain(adRotation);
    }

    /**
     * Every call builds a fresh map with four new banner objects; HashMap.put with a repeated key
     * would replace the earlier entry, so each key here must stay unique.
     */
    @Provides
    @Named
    HashMap<String, BannerBase> provideBannerProviders() {
        HashMap<String, BannerBase> adProviders = new HashMap<>();
        adProviders.put("admob", new AdMobBanner());
        adProviders.put("appodeal", new AppodealBanner());
        adProviders.put("yandex", new YandexBanner());
        adProviders.put("adzaycev", new HouseBanner());
        return adProviders;
    }

    /**
     * Uses the same four keys as the banner map, each mapped to its own interstitial model.
     */
    @Provides
    @Named
    HashMap<String, BaseAdModel> provideInterstitialProviders() {
        HashMap<String, BaseAdModel> adProviders = new HashMap<>();
        adProviders.put("admob", new AdMobInterstitial());
        adProviders.put("appodeal", new AppodealInterstitial());
        adProviders.put("yandex", new YandexInterstitial());
        adProviders.put("adzaycev", new ZInterstitial());
        return adProviders;
    }

    /**
     * Only two native sources are registered, and only the second one uses the injected
     * NativeAdViewFactory.
     */
    @Provides
    @Named
    HashMap<String, NativeSource> provideNativeProviders(NativeAdViewFactory factory) {
        HashMap<String, NativeSource> adProviders = new HashMap<>();
        adProviders.put("appodeal", new AppodealNativeSource());
        adProviders.put("yandex", new YandexNativeSource(factory));
        return adProviders;
    }

    /**
     * The next three methods return their argument unchanged and re-expose one concrete object
     * under another interface, without creating any new object.
     */
    @Provides
    YandexNativeAdFactory provideAdConfig() {
        return new YandexNativeAdFactory();
    }

    @Provides
    StringSettingsReader provideAdSource(AdSettings settings) {
        return settings;
    }

    @Provides
    NativeAdViewFactory provideAdHelper(YandexNativeAdFactory nativeAdConfig) {
        return nativeAdConfig;
    }

    @Provides
    NativeModeListener provideAdLogger(YandexNativeAdFactory nativeAdConfig) {
        return nativeAdConfig;
    }
}
