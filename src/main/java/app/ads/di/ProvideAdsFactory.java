/*
 * Produces the AdDisplayer by passing an AdPrioritizer over PermissionRequester entries to
 * AdsRepositoryModule.provideInterstitialRepository; get() fetches the prioritizer afresh and
 * calls the static provide.
 */
package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.config.AdPrioritizer;
import app.ads.display.AdDisplayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdsFactory implements Factory<AdDisplayer> {
  private final AdsRepositoryModule module;

  /**
   * Supplies the prioritizer that provideInterstitialRepository consumes; whether each call yields
   * one shared instance or a new one depends on the provider given.
   */
  private final Provider<AdPrioritizer<PermissionRequester>> repositoriesProvider;

  public ProvideAdsFactory(AdsRepositoryModule module, Provider<AdPrioritizer<PermissionRequester>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  public static ProvideAdsFactory create(AdsRepositoryModule module, Provider<AdPrioritizer<PermissionRequester>> repositoriesProvider) {
    return new ProvideAdsFactory(module, repositoriesProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdDisplayer get() {
    return provide(module, repositoriesProvider.get());
  }

  public static AdDisplayer provide(AdsRepositoryModule instance,
      AdPrioritizer<PermissionRequester> repositories) {
    // A null return from the module method surfaces here as a NullPointerException instead of
    // reaching the injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialRepository(repositories));
  }
}
