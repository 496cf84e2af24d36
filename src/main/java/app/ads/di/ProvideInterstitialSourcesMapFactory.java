/*
 * Collects a FullscreenAdLoader and an AppodealInterstitialSource into a HashMap<String,
 * PermissionRequester> through AppodealModule.provideInterstitialSourcesMap. Keys and contents are
 * chosen by the module; this class resolves both providers on each get(), loader first, and passes
 * them on. The map type matches the map input of ProvideAdsMapFactory, which turns it into a
 * prioritizer, and a null map from the module is rejected with a NullPointerException.
 */
package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.AppodealInterstitialSource;
import app.ads.FullscreenAdLoader;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInterstitialSourcesMapFactory implements Factory<HashMap<String, PermissionRequester>> {
  private final AppodealModule module;

  /**
   * Yields the FullscreenAdLoader, the type produced by ProvideInHouseInterstitialSourceFactory.
   */
  private final Provider<FullscreenAdLoader> audioAdsSourceProvider;

  /**
   * Yields the AppodealInterstitialSource passed as the second argument.
   */
  private final Provider<AppodealInterstitialSource> appodealInterstitialSourceProvider;

  public ProvideInterstitialSourcesMapFactory(AppodealModule module, Provider<FullscreenAdLoader> audioAdsSourceProvider, Provider<AppodealInterstitialSource> appodealInterstitialSourceProvider) {
    this.module = module;
    this.audioAdsSourceProvider = audioAdsSourceProvider;
    this.appodealInterstitialSourceProvider = appodealInterstitialSourceProvider;
  }

  public static ProvideInterstitialSourcesMapFactory create(AppodealModule module, Provider<FullscreenAdLoader> audioAdsSourceProvider, Provider<AppodealInterstitialSource> appodealInterstitialSourceProvider) {
    return new ProvideInterstitialSourcesMapFactory(module, audioAdsSourceProvider, appodealInterstitialSourceProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public HashMap<String, PermissionRequester> get() {
    return provide(module, audioAdsSourceProvider.get(), appodealInterstitialSourceProvider.get());
  }

  public static HashMap<String, PermissionRequester> provide(AppodealModule instance,
      FullscreenAdLoader audioAdsSource,
      AppodealInterstitialSource appodealInterstitialSource) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideInterstitialSourcesMap(audioAdsSource, appodealInterstitialSource));
  }
}
