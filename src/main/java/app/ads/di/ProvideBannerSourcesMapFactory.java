/*
 * Gathers a HouseBannerSource and an AppodealBannerSource into a HashMap<String,
 * BaseActivityHandler> via AppodealModule.provideBannerSourcesMap. The keys and which entries end
 * up in the map are decided by the module. This class only resolves both providers on get(), house
 * source first, and passes them on, throwing a NullPointerException if the module returns null.
 */
package app.ads.di;

import app.ads.AppodealBannerSource;
import app.ads.HouseBannerSource;
import app.activity.handler.BaseActivityHandler;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBannerSourcesMapFactory implements Factory<HashMap<String, BaseActivityHandler>> {
  private final AppodealModule module;

  /**
   * Supplies the HouseBannerSource passed as the first map argument, the type
   * ProvideInHouseBannerSourceFactory builds.
   */
  private final Provider<HouseBannerSource> audioAdsSourceProvider;

  /**
   * Supplies the AppodealBannerSource passed as the second map argument.
   */
  private final Provider<AppodealBannerSource> appodealBannerSourceProvider;

  public ProvideBannerSourcesMapFactory(AppodealModule module, Provider<HouseBannerSource> audioAdsSourceProvider, Provider<AppodealBannerSource> appodealBannerSourceProvider) {
    this.module = module;
    this.audioAdsSourceProvider = audioAdsSourceProvider;
    this.appodealBannerSourceProvider = appodealBannerSourceProvider;
  }

  public static ProvideBannerSourcesMapFactory create(AppodealModule module, Provider<HouseBannerSource> audioAdsSourceProvider, Provider<AppodealBannerSource> appodealBannerSourceProvider) {
    return new ProvideBannerSourcesMapFactory(module, audioAdsSourceProvider, appodealBannerSourceProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public HashMap<String, BaseActivityHandler> get() {
    return provide(module, audioAdsSourceProvider.get(), appodealBannerSourceProvider.get());
  }

  public static HashMap<String, BaseActivityHandler> provide(AppodealModule instance,
      HouseBannerSource audioAdsSource, AppodealBannerSource appodealBannerSource) {
    // The map returned here is the map input of ProvideProviderMapFactory.
    return Preconditions.checkNotNullFromProvides(instance
        .provideBannerSourcesMap(audioAdsSource, appodealBannerSource));
  }
}
