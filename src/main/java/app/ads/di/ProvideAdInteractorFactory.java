/*
 * Builds the AdsManager by handing a BannerRepository, a NativeRepository and AppSettings to
 * AdsRepositoryModule.provideAdInteractor. The three providers are kept from construction and read
 * in argument order on each get(), which then calls the static provide; provide can also be called
 * directly with ready values. A null result from the module becomes a NullPointerException through
 * checkNotNullFromProvides.
 */
package app.ads.di;

import app.ads.banner.BannerRepository;
import app.ads.nativead.NativeAds.NativeRepository;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsManager;
import javax.inject.Provider;

public final class ProvideAdInteractorFactory implements Factory<AdsManager> {
  /**
   * The module's provideAdInteractor does the actual construction; this class adds no logic of its
   * own.
   */
  private final AdsRepositoryModule module;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<NativeRepository> nativeRepositoryProvider;

  private final Provider<AppSettings> settingsProvider;

  public ProvideAdInteractorFactory(AdsRepositoryModule module, Provider<BannerRepository> bannerRepositoryProvider, Provider<NativeRepository> nativeRepositoryProvider, Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.nativeRepositoryProvider = nativeRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideAdInteractorFactory create(AdsRepositoryModule module, Provider<BannerRepository> bannerRepositoryProvider, Provider<NativeRepository> nativeRepositoryProvider, Provider<AppSettings> settingsProvider) {
    return new ProvideAdInteractorFactory(module, bannerRepositoryProvider, nativeRepositoryProvider, settingsProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdsManager get() {
    // Providers are resolved left to right, banner repository first, so a failure in an earlier
    // one stops the later ones from being asked.
    return provide(module, bannerRepositoryProvider.get(), nativeRepositoryProvider.get(), settingsProvider.get());
  }

  public static AdsManager provide(AdsRepositoryModule instance,
      BannerRepository bannerRepository, NativeRepository nativeRepository,
      AppSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideAdInteractor(bannerRepository, nativeRepository, settings));
  }
}
