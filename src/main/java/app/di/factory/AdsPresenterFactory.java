/*
 * Builds an AdsPresenter from an AdsComponent through AppModule. create() stores the module and
 * the component provider. get() resolves the component and forwards it to provide(), which calls
 * the module and rejects null. The same AdsComponent input also feeds AppSettingsFactory and
 * IntervalConfigurableFactory.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.contracts.AdsComponent;
import ui.contracts.AdsPresenter;

/**
 * Factory para {@link AppModule#provideAdsPresenter(ui.contracts.AdsComponent)} que cria
 * {@link ui.contracts.AdsPresenter}.
 *
 * @see AppModule#provideAdsPresenter(AdsComponent)
 */
public final class AdsPresenterFactory implements Factory<AdsPresenter> {
  private final AppModule module;

  private final Provider<AdsComponent> adsComponentProvider;

  public AdsPresenterFactory(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    this.module = module;
    this.adsComponentProvider = adsComponentProvider;
  }

  @Override
  public AdsPresenter get() {
    // The component is fetched when get() is called, so each presenter is built from the
    // provider's value at that moment.
    return provide(module, adsComponentProvider.get());
  }

  public static AdsPresenterFactory create(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    return new AdsPresenterFactory(module, adsComponentProvider);
  }

  public static AdsPresenter provide(AppModule module, AdsComponent adsComponent) {
    return Preconditions.checkNotNull(module.provideAdsPresenter(adsComponent));
  }
}
