package app.ads.di;

import app.ads.banner.BannerRepository;
import app.ads.nativead.NativeAds.NativeRepository;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsManager;

public final class ProvideAdInteractorFactory implements Factory<AdsManager> {
  /**
   * The AdsManager combines the banner and native repositories with AppSettings through the
   * repository module.
   */
  public static AdsManager provide(AdsRepositoryModule instance,
      BannerRepository bannerRepository, NativeRepository nativeRepository,
      AppSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance
        .provideAdInteractor(bannerRepository, nativeRepository, settings));
  }
}
